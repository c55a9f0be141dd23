/*
 * Builds sequence objects from text, symbol bytes or existing sequences. It chooses between full
 * container sequences and lean ones by the alphabet name and by whether the input length is below
 * FeatureLimits.leanSequenceLimit. Text is first turned into symbol indices by the alphabet, with
 * any negative indices removed. Operations on an existing sequence, such as copying, alphabet
 * conversion, reverse complement and subsequences, dispatch on whether it is a full Sequence or a
 * lean one. A static list of resolvers pairs each stored value class with a new object of the type
 * it restores, and error texts come from a messages array filled once when the class loads.
 */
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
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Source;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.KeywordsValue;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.ReferenceValue;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.SourceValue;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.VersionValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.DnaLeanSequenceValue2;
import com.zalvevio.data.bioinformatics.sequences.sequence.DnaLeanSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.LeanSequenceValue2;
import com.zalvevio.data.bioinformatics.sequences.sequence.LeanSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.NucleotideSmartSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinLeanSequenceValue2;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinLeanSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinSmartSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.RnaLeanSequenceValue2;
import com.zalvevio.data.bioinformatics.sequences.sequence.RnaLeanSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.SequenceDisableAnnotationValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.SmartSequenceValue;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.datatypes.bioinformatics.sequence.misc.SequenceDisableAnnotation;

import java.util.Collection;

public final class DefaultSequenceFactory implements SequenceFactory {

    /**
     * The builder is handed this factory instance, so sequences it produces can be created through
     * the same dispatch rules as the methods below.
     */
    public SequenceBuilder createBuilder() {
        return new SequenceBuilderImpl(this);
    }

    /**
     * The alphabet is looked up before the name is checked, so an unknown name reaches
     * AlphabetTools.getAlphabet before the IllegalArgumentException below. Passing false makes
     * toSymbolBytes use alphabet.getSymbolIndices.
     */
    public Sequence createSequence(String name, CharSequence sequence, String alphabetName) {
        Alphabet alphabet = AlphabetTools.getAlphabet(alphabetName);
        byte[] arr = toSymbolBytes(sequence, false, alphabet);
        // Names are compared ignoring case. DNA and RNA share one container class, told apart by
        // the type constant passed in. Protein also accepts the alternative name held in
        // messages[5], and any other name throws with messages[4] followed by the name.
        if (alphabetName.equalsIgnoreCase(AlphabetTools.DNATYPE))
            return new NucleotideSmartContainerSequence(name, arr, AlphabetTools.DNATYPE);
        else if (alphabetName.equalsIgnoreCase(AlphabetTools.RNATYPE))
            return new NucleotideSmartContainerSequence(name, arr, AlphabetTools.RNATYPE);
        else if (alphabetName.equalsIgnoreCase(AlphabetTools.PROTEINTYPE) || alphabetName.equalsIgnoreCase(messages[5]))
            return new ProteinSmartContainerSequence(name, arr);
        else
            throw new IllegalArgumentException(messages[4] + alphabetName);
    }

    /**
     * Same dispatch as the text overload, but the bytes are handed to the constructors as given,
     * with no alphabet lookup and no filtering of negative values.
     */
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

    /**
     * The length test runs before the alphabet name is checked, so a long input with an unknown
     * name fails inside createSequence instead. Lean sequences here match only the three plain
     * type names, not the alternative protein name.
     */
    public BasicSequence createBasicSequence(String name, byte[] bytes, String alphabetName) {
        // Inputs at or above the limit get a full sequence instead of a lean one
        if (bytes.length >= FeatureLimits.leanSequenceLimit) {
            return createSequence(name, bytes, alphabetName);
        }
        // The array is cloned only on the lean path, so the lean sequence holds an array that the
        // caller does not.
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

    /**
     * The limit is compared with the raw character count before conversion. For example, with a
     * limit of 10, a 10-character string containing two unmappable characters still goes to
     * createSequence, even though only 8 symbols would remain.
     */
    public BasicSequence createBasicSequence(String name, CharSequence chars, String alphabetName) {
        // Inputs at or above the limit get a full sequence instead of a lean one
        if (chars.length() >= FeatureLimits.leanSequenceLimit) {
            return createSequence(name, chars, alphabetName);
        }
        Alphabet alphabet = AlphabetTools.getAlphabet(alphabetName);
        // Passing true selects AlphabetTools.convertToBytes instead of alphabet.getSymbolIndices.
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
        // Both conversion paths give one byte per input character, and a negative byte marks a
        // character the alphabet did not map.
        byte[] arr = unmappedLegal ? AlphabetTools.convertToBytes(chars, alphabet) : alphabet.getSymbolIndices(chars);
        // The first pass only counts negatives, so the output array can be sized exactly before
        // copying.
        int unmappedCount = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] < 0)
                unmappedCount++;
        }
        // With no negatives, the converted array is returned as is, with no copy. This also covers
        // empty input, which yields an empty array.
        if (unmappedCount > 0) {
            // For example, [0, -1, 2, -1, 3] gives a count of 2, a new length of 3 and the result
            // [0, 2, 3], with the original order kept.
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

    /**
     * A full Sequence is reproduced through its own createObject. Otherwise only
     * ProteinLeanSequence leads to the protein container, and every other lean type is wrapped as
     * a nucleotide container.
     */
    public Sequence createSequence(BasicSequence basicSequence) {
        if (basicSequence instanceof Sequence)
            return (Sequence) ((Sequence) basicSequence).createObject();
        if (basicSequence instanceof ProteinLeanSequence)
            return new ProteinSmartContainerSequence(basicSequence);
        return new NucleotideSmartContainerSequence(basicSequence);
    }

    /**
     * Wraps a lean sequence together with a separately supplied container. The Sequence check runs
     * first, so a full Sequence is rejected with messages[0] even when the container is also null.
     */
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

    /**
     * A non-Sequence argument must be a LeanSequence, because the cast in the next step would
     * otherwise throw ClassCastException.
     */
    public BasicSequence createBasicSequence(BasicSequence basicSequence) {
        if (basicSequence instanceof Sequence)
            return (Sequence) ((Sequence) basicSequence).createObject();
        return ((LeanSequence) basicSequence).createObject();
    }

    /**
     * Converts between the DNA and RNA alphabets. Unlike the create methods, this comparison and
     * the ones below are case-sensitive, and the same type short-circuits to a plain copy through
     * createBasicSequence.
     */
    public BasicSequence createBasicSequence(BasicSequence basicSequence, String alphabetName) {
        if (basicSequence.getAlphabetType().equals(alphabetName))
            return createBasicSequence(basicSequence);
        // The three flags are mutually exclusive: each is evaluated only if the earlier ones are
        // false, so at most one is set.
        boolean toDna = AlphabetTools.DNATYPE.equals(alphabetName);
        boolean toRna = !toDna && AlphabetTools.RNATYPE.equals(alphabetName);
        boolean toProtein = !toDna && !toRna && AlphabetTools.PROTEINTYPE.equals(alphabetName);
        // An unknown target throws with messages[2] plus the name before the protein test runs. A
        // protein source or target then throws messages[3].
        if (!toDna && !toRna && !toProtein)
            throw new IllegalArgumentException(messages[2] + alphabetName);
        // Only conversion between DNA and RNA is supported
        if (toProtein || AlphabetTools.PROTEINTYPE.equals(basicSequence.getAlphabetType()))
            throw new IllegalArgumentException(messages[3]);
        // A full Sequence is copied through createObject and relabelled by setting the holder's
        // subtype to the target name. Its symbol bytes are not rewritten here.
        if (basicSequence instanceof Sequence) {
            Sequence sequence = (Sequence) ((Sequence) basicSequence).createObject();
            sequence.getObjectHolder().setSubType(alphabetName);
            return sequence;
        }
        // By this point the source type differs from the target and neither side is protein. A DNA
        // target therefore means the lean source is cast as RnaLeanSequence, and any other target
        // means it is cast as DnaLeanSequence.
        if (toDna)
            return ((RnaLeanSequence) basicSequence).toDna();
        return ((DnaLeanSequence) basicSequence).toRna();
    }

    /**
     * Full sequences go through SequenceTools. Anything else must be a LeanSequence, and the lean
     * object builds its own reverse complement.
     */
    public BasicSequence createReverseComplement(BasicSequence sequence) {
        if (sequence instanceof Sequence)
            return SequenceTools.getReverseComplement((Sequence) sequence);
        return ((LeanSequence) sequence).createReverseComplement();
    }

    /**
     * For a full Sequence, the start and end are wrapped in a Region. A lean sequence receives
     * them directly.
     */
    public BasicSequence createSubSequence(BasicSequence sequence, int start, int end) {
        if (sequence instanceof Sequence)
            return ((Sequence) sequence).getSubsequence(new Region(start, end));
        return ((LeanSequence) sequence).createSubsequence(start, end);
    }

    /**
     * Same dispatch as the index overload, with the Region passed through unchanged to either
     * kind.
     */
    public BasicSequence createSubSequence(BasicSequence sequence, Region region) {
        if (sequence instanceof Sequence)
            return ((Sequence) sequence).getSubsequence(region);
        return ((LeanSequence) sequence).createSubsequence(region);
    }

    /**
     * Builds a list with one new instance of each of the sixteen resolver classes declared below.
     * A new list and new resolvers are created on every call.
     */
    public static Collection<Resolvable> getResolvers() {
        return CreateList.<Resolvable>with(new ProteinLeanSequenceValue2Resolver())
                .and(new ProteinLeanSequenceValueResolver())
                .and(new RnaLeanSequenceValue2Resolver())
                .and(new RnaLeanSequenceValueResolver())
                .and(new DnaLeanSequenceValue2Resolver())
                .and(new DnaLeanSequenceValueResolver())
                .and(new NucleotideSmartSequenceValueResolver())
                .and(new SourceValueResolver())
                .and(new VersionValueResolver())
                .and(new ReferenceValueResolver())
                .and(new KeywordsValueResolver())
                .and(new SequenceDisableAnnotationValueResolver())
                .and(new SmartSequenceValueResolver())
                .and(new LeanSequenceValue2Resolver())
                .and(new LeanSequenceValueResolver())
                .and(new ProteinSmartSequenceValueResolver()).done();
    }


	/**
	 * Holds the error texts used by the exceptions above, indexed from 0 to 5 and filled once by
	 * the static initializer.
	 */
	private final static String [] messages;

	static {
		// The output array takes its length from this source array, so each index in messages
		// matches the same index here.
		String[] encoded = new String[] { "", "", "", "", "", "" };
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			messages[i] = decode(encoded[i]);
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		// Works on a copy of the characters, leaving the argument string unchanged.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the position modulo 5. For example, position 7 gives 7 % 5 =
			// 2 and key 75, and position 10 wraps back to key 121.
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
			// XOR with the same key is its own inverse, so applying this loop twice restores the
			// input.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical String instance for this content, so equal texts share
		// one object.
		return new String(chars).intern();
	}

    /** Restores a {@link NucleotideSmartContainerSequence} from a {@link NucleotideSmartSequenceValue}. */
    private static final class NucleotideSmartSequenceValueResolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return NucleotideSmartSequenceValue.class;
        }

        public Replaceable getReplaceable() {
            // A new object is created on every call, so no instance is shared between restored
            // values.
            return new NucleotideSmartContainerSequence();
        }
    }

    /** Restores a {@link ProteinSmartContainerSequence} from a {@link ProteinSmartSequenceValue}. */
    private static final class ProteinSmartSequenceValueResolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return ProteinSmartSequenceValue.class;
        }

        public Replaceable getReplaceable() {
            return new ProteinSmartContainerSequence();
        }
    }

    /** Restores a {@link DnaLeanSequence} from a {@link DnaLeanSequenceValue}. */
    private static final class DnaLeanSequenceValueResolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return DnaLeanSequenceValue.class;
        }

        public Replaceable getReplaceable() {
            return new DnaLeanSequence();
        }
    }

    /** Restores a {@link DnaLeanSequence} from a {@link DnaLeanSequenceValue2}. */
    private static final class DnaLeanSequenceValue2Resolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return DnaLeanSequenceValue2.class;
        }

        public Replaceable getReplaceable() {
            return new DnaLeanSequence();
        }
    }

    /** Restores a {@link RnaLeanSequence} from a {@link RnaLeanSequenceValue}. */
    private static final class RnaLeanSequenceValueResolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return RnaLeanSequenceValue.class;
        }

        public Replaceable getReplaceable() {
            return new RnaLeanSequence();
        }
    }

    /** Restores a {@link RnaLeanSequence} from a {@link RnaLeanSequenceValue2}. */
    private static final class RnaLeanSequenceValue2Resolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return RnaLeanSequenceValue2.class;
        }

        public Replaceable getReplaceable() {
            return new RnaLeanSequence();
        }
    }

    /** Restores a {@link ProteinLeanSequence} from a {@link ProteinLeanSequenceValue}. */
    private static final class ProteinLeanSequenceValueResolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return ProteinLeanSequenceValue.class;
        }

        public Replaceable getReplaceable() {
            return new ProteinLeanSequence();
        }
    }

    /** Restores a {@link ProteinLeanSequence} from a {@link ProteinLeanSequenceValue2}. */
    private static final class ProteinLeanSequenceValue2Resolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return ProteinLeanSequenceValue2.class;
        }

        public Replaceable getReplaceable() {
            return new ProteinLeanSequence();
        }
    }

    /** Restores a {@link DnaLeanSequence} from a {@link LeanSequenceValue}. */
    private static final class LeanSequenceValueResolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return LeanSequenceValue.class;
        }

        public Replaceable getReplaceable() {
            // Both the plain LeanSequenceValue and LeanSequenceValue2 resolvers yield a DNA lean
            // sequence regardless of alphabet.
            return new DnaLeanSequence();
        }
    }

    /** Restores a {@link DnaLeanSequence} from a {@link LeanSequenceValue2}. */
    private static final class LeanSequenceValue2Resolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return LeanSequenceValue2.class;
        }

        public Replaceable getReplaceable() {
            return new DnaLeanSequence();
        }
    }

    /** Restores a {@link NucleotideSmartContainerSequence} from a {@link SmartSequenceValue}. */
    private static final class SmartSequenceValueResolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return SmartSequenceValue.class;
        }

        public Replaceable getReplaceable() {
            // The generic smart value maps to the nucleotide container, not the protein one.
            return new NucleotideSmartContainerSequence();
        }
    }

    /** Restores a {@link SequenceDisableAnnotation} of a sequence from a {@link SequenceDisableAnnotationValue}. */
    private static final class SequenceDisableAnnotationValueResolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return SequenceDisableAnnotationValue.class;
        }

        /**
         * The annotation suppresses deprecation warnings raised within this method, which here
         * covers only the constructor call.
         */
        @SuppressWarnings("deprecation")
        public Replaceable getReplaceable() {
            return new SequenceDisableAnnotation();
        }
    }

    /** Restores a {@link Keywords} of a sequence from a {@link KeywordsValue}. */
    private static final class KeywordsValueResolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return KeywordsValue.class;
        }

        @SuppressWarnings("deprecation")
        public Replaceable getReplaceable() {
            return new Keywords();
        }
    }

    /** Restores a {@link Reference} of a sequence from a {@link ReferenceValue}. */
    private static final class ReferenceValueResolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return ReferenceValue.class;
        }

        @SuppressWarnings("deprecation")
        public Replaceable getReplaceable() {
            return new Reference();
        }
    }

    /** Restores a {@link Version} of a sequence from a {@link VersionValue}. */
    private static final class VersionValueResolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return VersionValue.class;
        }

        @SuppressWarnings("deprecation")
        public Replaceable getReplaceable() {
            return new Version();
        }
    }

    /** Restores a {@link Source} of a sequence from a {@link SourceValue}. */
    private static final class SourceValueResolver implements Resolvable {

        public Class<?> getValueObjectClass() {
            return SourceValue.class;
        }

        @SuppressWarnings("deprecation")
        public Replaceable getReplaceable() {
            return new Source();
        }
    }
}
