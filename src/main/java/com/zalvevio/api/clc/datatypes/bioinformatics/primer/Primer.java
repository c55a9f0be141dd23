/*
 * Models one primer: its symbol array and derived text, its position on a template, its direction,
 * a type label, and scores such as melting temperature, GC content, self-annealing and secondary
 * structure. Numeric scores start at -1 and references at null until a setter fills them. The
 * template is held only by id and is looked up in PersistenceModelManager on each getTemplate
 * call. Serialization goes through a PrimerValue carrying every field, which restoreState copies
 * back. getThreeEndCG, hasRepeat and hasGnucAtFiveEnd read the symbol array directly and throw
 * NullPointerException while it is null.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.twodimensions.RnaSecondaryStructure;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.primer.PrimerValue;

import java.io.ObjectStreamException;

public class Primer implements Replaceable {

	/**
	 * Defaults to TYPE_PRIMER, but setType accepts any string, including one that is none of the
	 * three TYPE_ constants.
	 */
	private String type = TYPE_PRIMER;
	private int selfAnneal = -1;
	private int selfEndAnneal = -1;
	private int secondaryStructureScore = -1;
	private double gcContent = -1;
	private double meltTemp = -1;
	private String templateId = null;
	private int startPosition = -1;
	private int endPostition = -1;
	private byte[] symbols = null;
	private String seqString = null;
	private String name = null;
	private boolean isForward = false;
	private boolean isGcClamp3end = false;
	private boolean isGcClamp5end = false;
	private String selfAnnealAlignment = null;
	private RnaSecondaryStructure secondaryStructure = null;

	/**
	 * The three type labels are decoded from embedded character data when the class loads, and id
	 * returns its argument unchanged.
	 */
	public static final String TYPE_PRIMER = id(decode(toChars("")));
	public static final String TYPE_INNER = id(decode(toChars("")));
	public static final String TYPE_TAQMAN = id(decode(toChars("")));

	private static final String separator = decode(toChars(""));

	private static String id(String string) {
		return string;
	}

	/**
	 * With PrimerTupleList.mode at 0, a primer with no symbols yet reports length 0 instead of
	 * throwing.
	 */
	public int getLength() {
		byte[] bytes = symbols;
		int mode = PrimerTupleList.mode;
		if (mode == 0) {

			if (bytes == null) {
				return 0;
			}
			bytes = symbols;
		}
		return bytes.length;
	}

	public int getEndPostition() {
		return endPostition;
	}

	public void setEndPostition(int endPostition) {
		this.endPostition = endPostition;
	}

	public int getSelfAnneal() {
		return selfAnneal;
	}

	public String getSelfAnnealAlignment() {
		return selfAnnealAlignment;
	}

	public void setSelfAnnealAlignment(String selfAnnealAlignment) {
		this.selfAnnealAlignment = selfAnnealAlignment;
	}

	public void setSelfAnneal(int selfAnneal) {
		this.selfAnneal = selfAnneal;
	}

	public int getSelfEndAnneal() {
		return selfEndAnneal;
	}

	public void setSelfEndAnneal(int selfEndAnneal) {
		this.selfEndAnneal = selfEndAnneal;
	}

	public int getSecondaryStructureScore() {
		return secondaryStructureScore;
	}

	public void setSecondaryStructureScore(int secondaryStructureScore) {
		this.secondaryStructureScore = secondaryStructureScore;
	}

	public RnaSecondaryStructure getSecondaryStructure() {
		return secondaryStructure;
	}

	public void setSecondaryStructure(RnaSecondaryStructure secondaryStructure) {
		this.secondaryStructure = secondaryStructure;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	/**
	 * Returns null when templateId is unknown to PersistenceModelManager, when fetch gives null,
	 * or when the lookup throws PersistenceException. The stored object is cast to
	 * NucleotideSequence, so an object of another type throws ClassCastException.
	 */
	public NucleotideSequence getTemplate() {
		int mode = PrimerTupleList.mode;
		try {
			String id = templateId;
			if (mode == 0) {
				if (!PersistenceModelManager.exists(id)) {
					return null;
				}
				id = templateId;
			}
			PersistenceElement model = (PersistenceElement) PersistenceModelManager.fetch(id);
			if (mode == 0) {
				if (model == null) {
					return null;
				}
			}
			return (NucleotideSequence) model.getObject();
		} catch (PersistenceException e) {
		}
		return null;
	}

	public void setTemplate(NucleotideSequence template) {
		// Only the id is kept, so getTemplate finds the template only while
		// PersistenceModelManager holds it. A null template throws NullPointerException.
		this.templateId = template.getId();
	}

	public boolean isForward() {
		return isForward;
	}

	public void setForward(boolean isForward) {
		this.isForward = isForward;
	}

	public byte[] getSymbols() {
		return symbols;
	}

	public void setSymbols(byte[] symbols) {
		int mode = PrimerTupleList.mode;
		// The array itself is kept, not a copy. seqString is rebuilt from it using the DNA
		// alphabet's character names, so the two match only when symbols are set through this
		// method.
		this.symbols = symbols;
		Alphabet dna = AlphabetTools.getDnaAlphabet();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < this.symbols.length;) {
			sb.append(dna.getSymbol(this.symbols[i]).getCharName());
			if (mode != 0) {
				return;
			}
			i++;
		}
		this.seqString = sb.toString();
	}

	public String getSeqString() {
		return seqString;
	}

	public boolean isGcClamp3end() {
		return isGcClamp3end;
	}

	public void setGcClamp3end(boolean isGcClamp3end) {
		this.isGcClamp3end = isGcClamp3end;
	}

	public boolean isGcClamp5end() {
		return isGcClamp5end;
	}

	public void setGcClamp5end(boolean isGcClamp5end) {
		this.isGcClamp5end = isGcClamp5end;
	}

	public double getGcContent() {
		return gcContent;
	}

	public void setGcContent(double gcContent) {
		this.gcContent = gcContent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Divides the count by num, or returns -1.0 when num exceeds the length. For symbols {0, 1, 2,
	 * 3} and num 2, the tail {2, 3} gives a count of 1 and a result of 0.5. num 0 yields 0.0/0,
	 * which is NaN.
	 */
	public double getThreeEndCG(final int num) {
		int mode = PrimerTupleList.mode;
		int i = num;
		if (mode == 0) {
			if (num > symbols.length) {
				return -1.0;
			}
			i = 0;
		}
		// counts symbols 1 and 2 among the last num symbols
		for (int j = symbols.length - num; j < symbols.length; j++) {
			int symbol = symbols[j];
			if (mode != 0) {
				return (double) symbol / num;
			}
			if (symbol == 1 || symbol == 2) {
				i++;
			}
		}
		return (double) i / num;
	}

	/**
	 * Looks for a pair of adjacent symbols repeated right after itself. In {0, 1, 0, 1, 3}, index
	 * 0 holds 0,1 followed by 0,1, so the result is true. Arrays of four or fewer symbols return
	 * false without scanning. The loop stops at length - 4 so that i + 3 stays in range.
	 */
	public boolean hasRepeat() {
		int mode = PrimerTupleList.mode;
		int start = symbols.length;
		if (mode == 0) {

			if (symbols.length <= 4) {
				return false;
			}
			start = 0;
		}
		for (int i = start; i < (symbols.length - 3); i++) {
			if (symbols[i] == symbols[(i + 2)] && symbols[(i + 1)] == symbols[(i + 3)]) {
				return true;
			}
		}
		return false;
	}

	public boolean hasGnucAtFiveEnd() {
		// An empty symbol array throws ArrayIndexOutOfBoundsException here. With
		// PrimerTupleList.mode at 0, the first symbol is compared with 2.
		byte first = symbols[0];
		if (PrimerTupleList.mode == 0) {
			return first == 2;
		}
		return (first & 0x1) != 0;
	}

	public double getMeltTemp() {
		return meltTemp;
	}

	public void setMeltTemp(double meltTemp) {
		this.meltTemp = meltTemp;
	}

	/**
	 * Copies every field into the given value, with the symbol array and secondary structure
	 * passed by reference. writeReplace calls this on a fresh PrimerValue.
	 */
	protected void writeReplace(PrimerValue primer) {
		int mode = PrimerTupleList.mode;
		primer.type = this.type;
		primer.selfAnneal = this.selfAnneal;
		primer.selfEndAnneal = this.selfEndAnneal;
		primer.secondaryStructureScore = this.secondaryStructureScore;
		primer.gcContent = this.gcContent;
		primer.meltTemp = this.meltTemp;
		primer.templateId = this.templateId;
		primer.startPosition = this.startPosition;
		primer.endPostition = this.endPostition;
		primer.symbols = this.symbols;
		primer.seqString = this.seqString;
		primer.name = this.name;
		primer.isForward = this.isForward;
		primer.isGcClamp3end = this.isGcClamp3end;
		primer.isGcClamp5end = this.isGcClamp5end;
		primer.selfAnnealAlignment = this.selfAnnealAlignment;
		primer.secondaryStructure = this.secondaryStructure;
		if (AbstractDrawingNode.modeSwitch) {
			PrimerTupleList.mode = (++mode);
		}
	}

	public Object writeReplace() throws ObjectStreamException {
		PrimerValue primer = new PrimerValue();
		writeReplace(primer);
		return primer;
	}

	public void restoreState(Object primer) {
		int mode = PrimerTupleList.mode;
		// Expects a PrimerValue; any other object throws ClassCastException. seqString is taken as
		// stored, not rebuilt from symbols.
		PrimerValue bp = (PrimerValue) primer;
		this.type = bp.type;
		this.selfAnneal = bp.selfAnneal;
		this.selfEndAnneal = bp.selfEndAnneal;
		this.secondaryStructureScore = bp.secondaryStructureScore;
		this.gcContent = bp.gcContent;
		this.meltTemp = bp.meltTemp;
		this.templateId = bp.templateId;
		this.startPosition = bp.startPosition;
		this.endPostition = bp.endPostition;
		this.symbols = bp.symbols;
		this.seqString = bp.seqString;
		this.name = bp.name;
		this.isForward = bp.isForward;
		this.isGcClamp3end = bp.isGcClamp3end;
		this.isGcClamp5end = bp.isGcClamp5end;
		this.selfAnnealAlignment = bp.selfAnnealAlignment;
		this.secondaryStructure = ((RnaSecondaryStructure) bp.secondaryStructure);
		if (mode != 0) {
			AbstractDrawingNode.modeSwitch = (!AbstractDrawingNode.modeSwitch);
		}
	}

	public String toString() {
		// Joins the type label, a space, the start position, the decoded separator and the end
		// position.
		return this.type + " " + this.startPosition + separator + this.endPostition;
	}

	// single-character constants carry an extra mask on their only character
	private static char[] toChars(String s) {
		// Longer and empty inputs pass through unchanged. A single character ends up XORed with
		// both 0x48 here and decode's index-0 key, 47.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x48;
		}
		return chars;
	}

	// XOR-decodes an embedded string constant
	private static String decode(char[] chars) {
		// Index i uses the key for i mod 5, so index 7 uses 78. The decoded text is interned.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
