/*
 * Translates symbol data from one alphabet to another in fixed-size chunks, with the chunk size
 * from numSymbols and the per-chunk mapping from the abstract byte-array translate. The string and
 * sequence overloads turn characters into symbol indices through alphabetFrom, translate them, and
 * map the results back through alphabetTo, writing '-' wherever a translated index is -1. An
 * optional progress measurer, set directly or derived from an activity, is updated during sequence
 * translation and can pause or cancel it.
 */
package com.zalvevio.api.base.translation;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * An abstract translator class.
 */
public abstract class AbstractTranslator implements Translator {

    public abstract int numSymbols();

    public abstract byte[] translate( byte[] inBytes );

    public Alphabet getAlphabetFrom() {
	return alphabetFrom;
    }

    public Alphabet getAlphabetTo() {
        return alphabetTo;
    }

    public ProgressMeasurer getProgressMeasurer() {
	return progressMeasurer;
    }

    public void setProgressMeasurer(ProgressMeasurer progressMeasurer) {
	this.progressMeasurer = progressMeasurer;
    }

    public void setActivity(com.zalvevio.api.base.process.Activity activity) {
	// A null activity clears the measurer, one that already is a ProgressMeasurer is used as is,
	// and any other activity is wrapped in a new ProgressMeasurer.
	this.progressMeasurer = activity == null || activity instanceof ProgressMeasurer ? (ProgressMeasurer) activity : new ProgressMeasurer(activity);
    }


    public char[] translate(String text) {
	byte[] indices = new byte[ text.length() ];
	for (int i = 0; i < text.length(); i++) {
	    indices[i] = (byte) alphabetFrom.getSymbolIndex(text.charAt(i));
	}

	byte[] outIndices = translate(indices);

	char[] chars = new char[outIndices.length];
	for (int i = 0; i < outIndices.length; i++)
	  if (outIndices[i] == -1) {
	    chars[i] = '-';
	  }

	for (int i = 0; i < chars.length; i++)
	  if (outIndices[i] != -1)
	    chars[i] = alphabetTo.getSymbol(outIndices[i]).getCharName();

	return chars;
    }


    public Sequence translate(Sequence sequence) {
	return translate(sequence, 0);
    }

    public Sequence translate(Sequence sequence, int startIndexIncl) {
	// The alphabet check compares references, so an equal but distinct alphabet object is
	// rejected.
	if (sequence.getAlphabet() != alphabetFrom) {
	    throw new IllegalArgumentException(strings[0]);
	}

	int cardinality = numSymbols();
	StringBuffer result = new StringBuffer();

	byte[] indices = new byte[cardinality];
	if (!(progressMeasurer == null)) progressMeasurer.setProgress(0);
	// Each chunk advances progress by its share of the symbols after the start index; for 12
	// symbols, start 0 and chunk size 3, this is 0.25 per chunk, reaching 1.0 after four chunks.
	double progressInc = (double)cardinality/(double)(sequence.getLength()-startIndexIncl);
	double progress = 0;
	// Only whole chunks are translated, so with 13 symbols and chunk size 3 the loop runs at 0, 3,
	// 6 and 9 and the last symbol is left out.
	for (int i = startIndexIncl; i < sequence.getLength() - cardinality + 1; i += cardinality) {
	    for (int j = 0; j < cardinality; j++) {
		indices[j] = sequence.getSymbolIndexAt(i + j);
	    }
	    byte[] translated = translate(indices);
	    for (int j = 0; j < translated.length; j++) {
		result.append(translated[j] == -1 ? '-' : alphabetTo.getSymbol(translated[j]).getCharName());
	    }
	    progress+=progressInc;
	    if (progress <= 1 && progressMeasurer != null) {
		progressMeasurer.setProgress(progress);
		// wait while suspended; an interrupt ends the waiting
		while (progressMeasurer.isSuspended()) {
		    try { Thread.sleep(100); } catch(InterruptedException stopException) { break; }
		}
		// A stop request ends the work and returns null instead of a partial sequence.
		if (progressMeasurer.shouldStop())
		    return null;
	    }
	}

	// The new sequence is named with a stored prefix plus the source name, and it copies the
	// source's common name, Latin name and taxonomy.
	Sequence translated
	    = FactoryManager.getInstance().getSequenceFactory()
	    .createSequence(strings[1] + sequence.getName(),
			    result.toString(), alphabetTo.getType());
	translated.setCommonName(sequence.getCommonName());
	translated.setLatinName(sequence.getLatinName());
	translated.setTaxonomy(sequence.getTaxonomy());

	return translated;
    }


    public boolean isSuspendable() {
      return false;
    }

    protected Alphabet alphabetFrom;
    protected Alphabet alphabetTo;
    ProgressMeasurer progressMeasurer;

    private static final String[] strings = new String[] {xorString("".toCharArray()),
        xorString("".toCharArray()),
            };
	/**
	 * Each character is XORed with a mask that cycles through five values by position.
	 */
	private static String xorString(char[] s) {
		int mod=5;
		int mask;
		for (int i=0;i<s.length;i++) {switch (i%mod) {case 0:mask=37;break;case 1:mask=74;break;case 2:mask=114;break;case 3: mask=23;break;default:mask=4;}s[i]^=mask;}
		return new String(s).intern();
	}
}
