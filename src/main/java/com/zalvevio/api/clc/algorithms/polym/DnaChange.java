/*
 * Describes one change of a gene's coding DNA as a kind, a first and a last position, each split
 * into exon position and intron offset, and the reference and variant symbols. Instances come from
 * the three static factories, which turn an empty insertion or deletion into no change, and the
 * private constructor does the same for an indel whose two symbol arrays are equal. toString
 * builds the text from the position and symbols helpers, and writeReplace and restoreState copy
 * every field to and from a DnaChangeValue for storage.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.DnaChangeValue;

import java.io.ObjectStreamException;
import java.util.Arrays;

/**
 * A variant's change of the coding DNA of a gene. Positions are given as an
 * exon position (0-based, on the coding sequence) and an offset into the
 * following or preceding intron (0 inside an exon), and shown 1-based in
 * coding DNA notation, e.g. {@code GENE:c.12+3_14delinsAC}.
 */
public final class DnaChange implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Values of kind; toString picks its notation by them, and any kind other than the three
     * changes is printed as unchanged with '='.
     */
    static final int NO_CHANGE = 0;
    static final int INSERTION = 1;
    static final int DELETION = 2;
    static final int INDEL = 3;

    /**
     * Used only by symbols, to turn symbol bytes into their character names.
     */
    private static final Alphabet DNA = AlphabetTools.getDnaAlphabet();

    private int kind;
    private String gene;
    private int firstExonPosition;
    private int firstIntronOffset;
    private int lastExonPosition;
    private int lastIntronOffset;
    /**
     * Both arrays are kept as passed, not copied, so a later change to the caller's array shows
     * here.
     */
    private byte[] referenceSymbols;
    private byte[] variantSymbols;

    /** For restoring from a stored value. */
    public DnaChange() {
    }

    private DnaChange(int kind, String gene, int firstExon, int firstIntron, int lastExon, int lastIntron, byte[] reference, byte[] variant) {
        this.kind = kind;
        this.gene = gene;
        this.firstExonPosition = firstExon;
        this.firstIntronOffset = firstIntron;
        this.lastExonPosition = lastExon;
        this.lastIntronOffset = lastIntron;
        this.referenceSymbols = reference;
        this.variantSymbols = variant;
        // An indel that replaces symbols by the same symbols is no change; Arrays.equals also
        // counts two empty or two null arrays as equal.
        if (kind == INDEL && Arrays.equals(reference, variant)) {
            this.kind = NO_CHANGE;
        }
    }

    /** Insertion of {@code inserted} between the two given positions. */
    public static DnaChange createIntronInsertion(String gene, int beforeExon, int beforeIntron, int afterExon, int afterIntron, byte[] inserted) {
        // An empty run gives NO_CHANGE, and a null one throws NullPointerException on length; the
        // reference is an empty array, so nothing counts as deleted.
        return new DnaChange(inserted.length == 0 ? NO_CHANGE : INSERTION, gene, beforeExon, beforeIntron, afterExon, afterIntron, new byte[0], inserted);
    }

    /** Deletion of the reference symbols from the first to the last position. */
    public static DnaChange createIntronDeletion(String gene, int firstExon, int firstIntron, int lastExon, int lastIntron, byte[] deleted) {
        // Same rule as for insertions: no deleted symbols means NO_CHANGE, and the variant is an
        // empty array.
        return new DnaChange(deleted.length == 0 ? NO_CHANGE : DELETION, gene, firstExon, firstIntron, lastExon, lastIntron, deleted, new byte[0]);
    }

    /** Replacement of the reference symbols from the first to the last position by the variant. */
    public static DnaChange createIntronIndel(String gene, int firstExon, int firstIntron, int lastExon, int lastIntron, byte[] reference, byte[] variant) {
        // Stays INDEL unless the constructor finds the two arrays equal.
        return new DnaChange(INDEL, gene, firstExon, firstIntron, lastExon, lastIntron, reference, variant);
    }

    public boolean isNoChange() {
        return kind == NO_CHANGE;
    }

    public String getGene() {
        return gene;
    }

    /**
     * Makes the 0-based exon position 1-based and appends the offset with its sign: exon 11 with
     * offset 3 gives "12+3", with offset -2 gives "12-2" since the negative number carries its own
     * minus, and with offset 0 gives "12".
     */
    private static String position(int exon, int intron) {
        final String p = Integer.toString(exon + 1);
        if (intron > 0) {
            return p + "+" + intron;
        }
        if (intron < 0) {
            return p + intron;
        }
        return p;
    }

    private static String symbols(byte[] s) {
        return new String(DNA.getCharNames(s));
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder();
        if (gene != null) {
            b.append(gene).append(':');
        }
        b.append("c.");
        final String first = position(firstExonPosition, firstIntronOffset);
        final String last = position(lastExonPosition, lastIntronOffset);
        // A single position is not written as a range: first "12" and last "12" give "12", first
        // "12+3" and last "14" give "12+3_14".
        final String range = first.equals(last) ? first : first + "_" + last;
        switch (kind) {
            case INSERTION:
                return b.append(range).append("ins").append(symbols(variantSymbols)).toString();
            case DELETION:
                // A deletion names only its range; the deleted symbols are not printed.
                return b.append(range).append("del").toString();
            case INDEL:
                // One symbol replaced by one symbol is a substitution, written at the first
                // position with both symbols, such as "c.12A>G"; every other indel is written as
                // delins with only the variant symbols.
                if (referenceSymbols.length == 1 && variantSymbols.length == 1) {
                    return b.append(first).append(symbols(referenceSymbols)).append('>').append(symbols(variantSymbols)).toString();
                }
                return b.append(range).append("delins").append(symbols(variantSymbols)).toString();
            default:
                // NO_CHANGE gives, for example, "c.12=".
                return b.append(range).append('=').toString();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DnaChange)) {
            return false;
        }
        final DnaChange d = (DnaChange) o;
        // Every field takes part, the gene compared null-safely and the symbol arrays by content.
        return kind == d.kind && firstExonPosition == d.firstExonPosition && firstIntronOffset == d.firstIntronOffset
                && lastExonPosition == d.lastExonPosition && lastIntronOffset == d.lastIntronOffset
                && (gene == null ? d.gene == null : gene.equals(d.gene))
                && Arrays.equals(referenceSymbols, d.referenceSymbols) && Arrays.equals(variantSymbols, d.variantSymbols);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal objects hash alike; the gene, the
        // intron offsets and the reference symbols are left out.
        return ((kind * 31 + firstExonPosition) * 31 + lastExonPosition) * 31 + Arrays.hashCode(variantSymbols);
    }

    /**
     * The stored value shares the symbol arrays with this object rather than copying them.
     */
    public Object writeReplace() throws ObjectStreamException {
        final DnaChangeValue v = new DnaChangeValue();
        v.kind = kind;
        v.gene = gene;
        v.firstExonPosition = firstExonPosition;
        v.firstIntronOffset = firstIntronOffset;
        v.lastExonPosition = lastExonPosition;
        v.lastIntronOffset = lastIntronOffset;
        v.referenceSymbols = referenceSymbols;
        v.variantSymbols = variantSymbols;
        return v;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // Throws ClassCastException for a value that is not a DnaChangeValue; the arrays are taken
        // over as they are.
        final DnaChangeValue v = (DnaChangeValue) value;
        kind = v.kind;
        gene = v.gene;
        firstExonPosition = v.firstExonPosition;
        firstIntronOffset = v.firstIntronOffset;
        lastExonPosition = v.lastExonPosition;
        lastIntronOffset = v.lastIntronOffset;
        referenceSymbols = v.referenceSymbols;
        variantSymbols = v.variantSymbols;
    }
}
