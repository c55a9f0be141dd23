package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.persistence.Resolvable;

import java.util.Collection;

public final class DefaultSequenceFactory implements SequenceFactory {

    public SequenceBuilder createBuilder() {
        return new SequenceBuilderImpl(this);
    }

    public Sequence createSequence(String name, CharSequence sequence, String alphabetName) {
        Alphabet alphabet = AlphabetTools.getAlphabet(alphabetName);
        byte[] arr = toSymbolBytes(sequence, false, alphabet);
        if (alphabetName.equalsIgnoreCase(AlphabetTools.DNATYPE))
            return new NucleotideSmartContainerSequence(name, arr, AlphabetTools.DNATYPE);
        else if (alphabetName.equalsIgnoreCase(AlphabetTools.RNATYPE))
            return new NucleotideSmartContainerSequence(name, arr, AlphabetTools.RNATYPE);
        else if (alphabetName.equalsIgnoreCase(AlphabetTools.PROTEINTYPE) || alphabetName.equalsIgnoreCase(messages[5]))
            return new ProteinSmartContainerSequence(name, arr);
        else
            throw new IllegalArgumentException(messages[4] + alphabetName);
    }

    public Sequence createSequence(String name, byte[] bytes, String alphabetName) {
        if (alphabetName.equalsIgnoreCase(AlphabetTools.DNATYPE))
            return new NucleotideSmartContainerSequence(name, bytes, AlphabetTools.DNATYPE);
        else if (alphabetName.equalsIgnoreCase(AlphabetTools.RNATYPE))
            return new NucleotideSmartContainerSequence(name, bytes, AlphabetTools.RNATYPE);
        else if (alphabetName.equalsIgnoreCase(AlphabetTools.PROTEINTYPE) || alphabetName.equalsIgnoreCase(messages[5]))
            return new ProteinSmartContainerSequence(name, bytes);
        else
            throw new IllegalArgumentException(messages[4] + alphabetName);
    }

    public BasicSequence createBasicSequence(String name, byte[] bytes, String alphabetName) {
        // Inputs at or above the limit get a full sequence instead of a lean one
        if (bytes.length >= FeatureLimits.limit) {
            return createSequence(name, bytes, alphabetName);
        }
        bytes = bytes.clone();
        if (alphabetName.equalsIgnoreCase(AlphabetTools.DNATYPE))
            return new DnaLeanSequence(name, bytes);
        else if (alphabetName.equalsIgnoreCase(AlphabetTools.RNATYPE))
            return new RnaLeanSequence(name, bytes);
        else if (alphabetName.equalsIgnoreCase(AlphabetTools.PROTEINTYPE))
            return new ProteinLeanSequence(name, bytes);
        else
            throw new IllegalArgumentException(messages[4] + alphabetName);
    }

    public BasicSequence createBasicSequence(String name, CharSequence chars, String alphabetName) {
        // Inputs at or above the limit get a full sequence instead of a lean one
        if (chars.length() >= FeatureLimits.limit) {
            return createSequence(name, chars, alphabetName);
        }
        Alphabet alphabet = AlphabetTools.getAlphabet(alphabetName);
        byte[] arr = toSymbolBytes(chars, true, alphabet);
        if (alphabetName.equalsIgnoreCase(AlphabetTools.DNATYPE))
            return new DnaLeanSequence(name, arr);
        else if (alphabetName.equalsIgnoreCase(AlphabetTools.RNATYPE))
            return new RnaLeanSequence(name, arr);
        else if (alphabetName.equalsIgnoreCase(AlphabetTools.PROTEINTYPE))
            return new ProteinLeanSequence(name, arr);
        else
            throw new IllegalArgumentException(messages[4] + alphabetName);
    }

    // Converts the characters to symbol indices and drops those the alphabet could not map (negative)
    private byte[] toSymbolBytes(CharSequence chars, boolean unmappedLegal, Alphabet alphabet) {
        byte[] arr = unmappedLegal ? AlphabetTools.convertToBytes(chars, alphabet) : alphabet.getSymbolIndices(chars);
        int unmappedCount = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] < 0)
                unmappedCount++;
        }
        if (unmappedCount > 0) {
            byte[] arr1 = new byte[arr.length - unmappedCount];
            int j = 0;
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] >= 0)
                    arr1[j++] = arr[i];
            }
            return arr1;
        }
        return arr;
    }

    public Sequence createSequence(BasicSequence basicSequence) {
        if (basicSequence instanceof Sequence)
            return (Sequence) ((Sequence) basicSequence).createObject();
        if (basicSequence instanceof ProteinLeanSequence)
            return new ProteinSmartContainerSequence(basicSequence);
        return new NucleotideSmartContainerSequence(basicSequence);
    }

    public Sequence createSequenceReplacement(
            BasicSequence basicSequence, BasicSequenceContainer hugeSequence) {
        if (basicSequence instanceof Sequence)
            throw new IllegalArgumentException(messages[0]);
        if (hugeSequence == null)
            throw new NullPointerException(messages[1]);
        if (basicSequence instanceof ProteinLeanSequence)
            return new ProteinSmartContainerSequence(basicSequence, hugeSequence);
        return new NucleotideSmartContainerSequence(basicSequence, hugeSequence);
    }

    public BasicSequence createBasicSequence(BasicSequence basicSequence) {
        if (basicSequence instanceof Sequence)
            return (Sequence) ((Sequence) basicSequence).createObject();
        return ((LeanSequence) basicSequence).createObject();
    }

    public BasicSequence createBasicSequence(BasicSequence basicSequence, String alphabetName) {
        if (basicSequence.getAlphabetType().equals(alphabetName))
            return createBasicSequence(basicSequence);
        boolean toDna = AlphabetTools.DNATYPE.equals(alphabetName);
        boolean toRna = !toDna && AlphabetTools.RNATYPE.equals(alphabetName);
        boolean toProtein = !toDna && !toRna && AlphabetTools.PROTEINTYPE.equals(alphabetName);
        if (!toDna && !toRna && !toProtein)
            throw new IllegalArgumentException(messages[2] + alphabetName);
        // Only conversion between DNA and RNA is supported
        if (toProtein || AlphabetTools.PROTEINTYPE.equals(basicSequence.getAlphabetType()))
            throw new IllegalArgumentException(messages[3]);
        if (basicSequence instanceof Sequence) {
            Sequence sequence = (Sequence) ((Sequence) basicSequence).createObject();
            sequence.getObjectHolder().setSubType(alphabetName);
            return sequence;
        }
        if (toDna)
            return ((RnaLeanSequence) basicSequence).toDna();
        return ((DnaLeanSequence) basicSequence).toRna();
    }

    public BasicSequence createReverseComplement(BasicSequence sequence) {
        if (sequence instanceof Sequence)
            return SequenceTools.getReverseComplement((Sequence) sequence);
        return ((LeanSequence) sequence).createReverseComplement();
    }

    public BasicSequence createSubSequence(BasicSequence sequence, int start, int end) {
        if (sequence instanceof Sequence)
            return ((Sequence) sequence).getSubsequence(new Region(start, end));
        return ((LeanSequence) sequence).createSubsequence(start, end);
    }

    public BasicSequence createSubSequence(BasicSequence sequence, Region region) {
        if (sequence instanceof Sequence)
            return ((Sequence) sequence).getSubsequence(region);
        return ((LeanSequence) sequence).createSubsequence(region);
    }

    public static Collection<Resolvable> getResolvers() {
        return CreateList.<Resolvable>with(new CClosure7()).and(new CClosure6()).and(new CClosure5())
                .and(new CClosure4()).and(new CClosure3()).and(new CClosure2()).and(new CClosure())
                .and(new CClosure15()).and(new CClosure14()).and(new CClosure13()).and(new CClosure12())
                .and(new CClosure11()).and(new CClosure10()).and(new CClosure9()).and(new CClosure8())
                .and(new CClosure0()).done();
    }


	private final static String [] messages;

	static {
		String[] encoded = new String[] { "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			messages[i] = decode(encoded[i]);
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 12;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
