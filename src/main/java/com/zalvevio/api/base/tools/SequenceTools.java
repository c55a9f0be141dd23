package com.zalvevio.api.base.tools;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.util.iterator.ByteArrayIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Operations on sequences and on the sequences that data objects hold. */
public final class SequenceTools {

    public static final SequenceEvaluator KEEP_ALL = new SequenceEvaluator() {
        public boolean accepts(Sequence sequence) {
            return true;
        }
    };

    public static final SequenceEvaluator REMOVE_EMPTY = new SequenceEvaluator() {
        public boolean accepts(Sequence sequence) {
            // Drops sequences of length zero.
            return sequence.getLength() > 0;
        }
    };

    /** Average masses (Da) of the amino acid residues, by one letter code. */
    private static final double[] RESIDUE_MASS = new double[128];
    /**
     * Added once per chain, not per residue.
     */
    private static final double WATER = 18.01528;

    static {
        String codes = "ARNDCEQGHILKMFPSTWYV";
        double[] masses = { 71.0788, 156.1875, 114.1038, 115.0886, 103.1388, 129.1155, 128.1307, 57.0519, 137.1411, 113.1594,
            113.1594, 128.1741, 131.1926, 147.1766, 97.1167, 87.0782, 101.1051, 186.2132, 163.1760, 99.1326 };
        // Indexed by the letter's character code; masses pair with codes by position, and any
        // other code keeps mass 0.
        for (int i = 0; i < codes.length(); i++) RESIDUE_MASS[codes.charAt(i)] = masses[i];
    }

    private SequenceTools() {
    }

    /** @return the sequences of the objects (sequences, lists and other holders of sequences) that the evaluator keeps */
    public static Iterator<Sequence> getSequenceIterator(ClcObject[] objects, SequenceEvaluator evaluator) {
        List<Sequence> result = new ArrayList<Sequence>();
        for (ClcObject o : objects) {
            for (Sequence s : getSequences(o)) {
                // A null evaluator keeps everything.
                if (evaluator == null || evaluator.accepts(s)) result.add(s);
            }
        }
        // Collected up front, so the iterator does not follow later changes to the objects.
        return result.iterator();
    }

    /** @return the sequences an object is or holds */
    public static List<Sequence> getSequences(ClcObject object) {
        List<Sequence> result = new ArrayList<Sequence>();
        if (object instanceof Sequence) {
            result.add((Sequence) object);
        } else if (object instanceof BasicSequenceAccessible) {
            // Only REGULAR sequences are taken.
            for (Iterator<Sequence> it = ((BasicSequenceAccessible) object).getBasicSequenceAccessor().getSequenceIterator(SequenceType.REGULAR); it.hasNext(); )
                result.add(it.next());
        }
        return result;
    }

    public static int getSequenceCount(ClcObject object) {
        if (object instanceof Sequence) return 1;
        if (object instanceof BasicSequenceAccessible)
            return (int) ((BasicSequenceAccessible) object).getBasicSequenceAccessor().getBasicSequenceCount(SequenceType.REGULAR);
        return 0;
    }

    /** Collects the sequences of the given type from sequences, holders of sequences and collections of them. */
    private static void collect(SequenceType type, Object object, List<BasicSequence> result) {
        // Holders are checked first, so an object that is also a BasicSequence gives its
        // accessor's sequences. Nested iterables and arrays are walked; nulls and other objects
        // are skipped.
        if (object instanceof BasicSequenceAccessible) {
            for (Iterator<BasicSequence> it = ((BasicSequenceAccessible) object).getBasicSequenceAccessor().getBasicSequenceIterator(type); it.hasNext(); )
                result.add(it.next());
        } else if (object instanceof BasicSequence) {
            result.add((BasicSequence) object);
        } else if (object instanceof Iterable) {
            for (Object o : (Iterable<?>) object) collect(type, o, result);
        } else if (object instanceof Object[]) {
            for (Object o : (Object[]) object) collect(type, o, result);
        }
    }

    private static List<BasicSequence> collect(SequenceType type, Object[] objects) {
        List<BasicSequence> result = new ArrayList<BasicSequence>();
        // Passes the array as one object, so it takes the array branch above.
        collect(type, objects, result);
        return result;
    }

    public static Set<String> getFeatureTypes(SequenceType type, Object[] objects) {
        // Keeps first-seen order and lists each type once.
        Set<String> result = new LinkedHashSet<String>();
        for (BasicSequence s : collect(type, objects)) result.addAll(s.getFeatureTypes());
        return result;
    }

    public static long getFeatureCount(SequenceType type, Object[] objects) {
        long n = 0;
        for (BasicSequence s : collect(type, objects)) n += s.getFeatureCount();
        return n;
    }

    public static long getSequenceLength(SequenceType type, Object[] objects) {
        long n = 0;
        for (BasicSequence s : collect(type, objects)) n += s.getLength();
        return n;
    }

    /** Sets min and max to the least and greatest length of the sequences (left as they are if there are none). */
    public static void getMinMaxSequenceLength(SequenceType type, SingleInt min, SingleInt max, Object[] objects) {
        // Only narrows the values, so callers seed min high and max low.
        for (BasicSequence s : collect(type, objects)) {
            min.n = Math.min(min.n, s.getLength());
            max.n = Math.max(max.n, s.getLength());
        }
    }

    /** Drops the annotations of the sequence; its symbols and features stay. */
    public static void clearSequenceInfo(Sequence sequence) {
        sequence.setAnnotationData(new HashMap<Object, Object>());
    }

    private static byte[] reversed(byte[] symbols) {
        byte[] r = new byte[symbols.length];
        for (int i = 0; i < symbols.length; i++) r[i] = symbols[symbols.length - 1 - i];
        return r;
    }

    private static byte[] complemented(Sequence sequence, byte[] symbols) {
        // reverseComplement reverses again, so the complement keeps the original order.
        byte[] c = reversed(symbols);
        AlphabetTools.reverseComplement(c, sequence.getAlphabet());
        return c;
    }

    private static Sequence modified(Sequence sequence, byte[] symbols, List<Feature> features) {
        Sequence result = sequence.createModified(new ByteArrayIterator(symbols), features.iterator());
        result.setName(sequence.getName());
        return result;
    }

    /** @return a new sequence with the reverse complement of the symbols, the features moved along */
    public static Sequence getReverseComplement(Sequence sequence) {
        byte[] symbols = sequence.getSymbols();
        // Works in place on the array that getSymbols returned.
        AlphabetTools.reverseComplement(symbols, sequence.getAlphabet());
        return modified(sequence, symbols, reverseFeatures(sequence));
    }

    /** Replaces the symbols and features of the sequence by their reverse complement. */
    public static void reverseComplementInSitu(Sequence sequence) {
        byte[] symbols = sequence.getSymbols();
        AlphabetTools.reverseComplement(symbols, sequence.getAlphabet());
        // Features are mirrored from the sequence as it is, before they are removed.
        List<Feature> features = reverseFeatures(sequence);
        sequence.removeAllFeatures();
        // Symbols change only after the features are gone and before the mirrored ones return.
        sequence.replaceSymbols(symbols, 0, sequence.getLength());
        sequence.addFeatures(features);
    }

    private static List<Feature> reverseFeatures(Sequence sequence) {
        List<Feature> features = new ArrayList<Feature>();
        // Mirrored over the full length of the sequence.
        for (Feature f : sequence.getFeatures()) features.add(f.getReverse(sequence.getLength()));
        return features;
    }

    /** @return a new sequence with the symbols in reverse order and no features */
    public static Sequence getReverse(Sequence sequence) throws PersistenceException {
        return modified(sequence, reversed(sequence.getSymbols()), new ArrayList<Feature>());
    }

    /** @return a new sequence with the complement of each symbol, in the same order, and no features */
    public static Sequence getComplement(Sequence sequence) {
        return modified(sequence, complemented(sequence, sequence.getSymbols()), new ArrayList<Feature>());
    }

    /** @return the average mass of the protein in Da: its residues and one water */
    public static double getMass(ProteinSequence sequence) {
        String s = sequence.getString().toUpperCase();
        // An empty chain weighs 0, not one water. "G" gives 57.0519 + 18.01528 = 75.06718.
        double mass = s.length() == 0 ? 0 : WATER;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Non-ASCII characters are skipped; letters outside the 20 codes add 0.
            if (c < 128) mass += RESIDUE_MASS[c];
        }
        return mass;
    }

    /** @return the mass in Da of the single strand (DNA unless the sequence has U) */
    public static double getSingleStrandedMass(Sequence sequence) {
        return strandMass(sequence.getString().toUpperCase());
    }

    /** @return the mass in Da of the strand and its complement */
    public static double getDoubleStrandedMass(Sequence sequence) {
        String s = sequence.getString().toUpperCase();
        StringBuilder complement = new StringBuilder(s.length());
        // Any U makes it RNA, and A then pairs with U.
        boolean rna = s.indexOf('U') >= 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Other characters are copied as they are and add no mass.
            complement.append(c == 'A' ? (rna ? 'U' : 'T') : c == 'T' || c == 'U' ? 'A' : c == 'C' ? 'G' : c == 'G' ? 'C' : c);
        }
        // The sum of both strands, each with its own fixed term.
        return strandMass(s) + strandMass(complement.toString());
    }

    private static double strandMass(String s) {
        int[] counts = new int[128];
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 128) counts[c]++;
        }
        // With no A, C, G, T or U the mass is 0, not the fixed term alone.
        if (counts['A'] + counts['C'] + counts['G'] + counts['T'] + counts['U'] == 0) return 0;
        // Any U selects the RNA weights, and T counts are then ignored. "U" gives 306.17 + 159.0 =
        // 465.17.
        if (counts['U'] > 0)
            return counts['A'] * 329.21 + counts['U'] * 306.17 + counts['C'] * 305.18 + counts['G'] * 345.21 + 159.0;
        // "ACGT" gives 313.21 + 289.18 + 329.21 + 304.2 - 61.96 = 1173.84.
        return counts['A'] * 313.21 + counts['T'] * 304.2 + counts['C'] * 289.18 + counts['G'] * 329.21 - 61.96;
    }
}
