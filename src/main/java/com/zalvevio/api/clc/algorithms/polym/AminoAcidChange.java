/*
 * Records how a variant changes a protein as one of five kinds, together with a start position and
 * reference and variant amino acid arrays, and formats it in protein notation. Static factories
 * build each kind, and an indel whose two arrays are equal collapses to the shared NO_CHANGE
 * instance. Equality compares all four fields. Serialization copies the same four fields to and
 * from a value object.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.AminoAcidChangeValue;

import java.io.ObjectStreamException;
import java.util.Arrays;

/**
 * A variant's change of the protein a coding region translates into. The
 * amino acid position is 0-based and shown 1-based in protein notation with
 * one-letter codes, e.g. {@code p.G12V}, {@code p.G12fs}, {@code p.K2_L3insQ}.
 */
public final class AminoAcidChange implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * The kind codes are stored as plain ints in the serialized value, so changing these numbers
     * would change the meaning of values that are already stored.
     */
    private static final int NONE = 0;
    private static final int FRAME_SHIFT = 1;
    private static final int INDEL = 2;
    private static final int INSERTION = 3;
    private static final int DELETION = 4;

    private static final Alphabet PROTEIN = AlphabetTools.getProteinAlphabet();

    /** The variant leaves the protein unchanged. */
    public static final AminoAcidChange NO_CHANGE = new AminoAcidChange(NONE, -1, new byte[0], new byte[0]);

    private int kind;
    private int position;
    private byte[] referenceAminoAcids;
    private byte[] variantAminoAcids;

    /** For restoring from a stored value. */
    public AminoAcidChange() {
    }

    /**
     * The arrays are kept by reference, not copied.
     */
    private AminoAcidChange(int kind, int position, byte[] reference, byte[] variant) {
        this.kind = kind;
        this.position = position;
        this.referenceAminoAcids = reference;
        this.variantAminoAcids = variant;
    }

    /**
     * Prints as the reference amino acid, the 1-based position and "fs". For example, position 11
     * prints as "p.G12fs" in the class's notation.
     */
    public static AminoAcidChange createFrameShift(int position, byte referenceAminoAcid) {
        return new AminoAcidChange(FRAME_SHIFT, position, new byte[]{referenceAminoAcid}, new byte[0]);
    }

    /** Replacement of the reference amino acids starting at {@code position}. */
    public static AminoAcidChange createIndel(int position, byte[] reference, byte[] variant) {
        // Arrays.equals also matches two empty arrays, so an empty-for-empty replacement gives
        // NO_CHANGE as well.
        if (Arrays.equals(reference, variant)) {
            return NO_CHANGE;
        }
        return new AminoAcidChange(INDEL, position, reference, variant);
    }

    /** Insertion between the amino acid at {@code position} and the next one. */
    public static AminoAcidChange createInsertion(int position, byte left, byte right, byte[] inserted) {
        // The flanking amino acids are kept as a two-element reference array, so toString prints
        // the right one at position + 1. For example, position 1 with flanks K and L and inserted
        // Q prints "p.K2_L3insQ".
        return new AminoAcidChange(INSERTION, position, new byte[]{left, right}, inserted);
    }

    /**
     * The deleted array must have at least one element, because toString reads its first entry.
     */
    public static AminoAcidChange createDeletion(int position, byte[] deleted) {
        return new AminoAcidChange(DELETION, position, deleted, new byte[0]);
    }

    public boolean isNoChange() {
        return kind == NONE;
    }

    private static String aminoAcids(byte[] s) {
        return new String(PROTEIN.getCharNames(s));
    }

    private static String aminoAcid(byte a, int position) {
        return PROTEIN.getCharName(a) + Integer.toString(position + 1);
    }

    @Override
    public String toString() {
        if (kind == NONE) {
            return "p.=";
        }
        final StringBuilder b = new StringBuilder("p.");
        // The 1-based text position of the last reference amino acid is last + 1. For example, a
        // three-residue deletion at position 4 gives last = 6 and prints positions 5 and 7.
        final int last = position + referenceAminoAcids.length - 1;
        switch (kind) {
            case FRAME_SHIFT:
                return b.append(aminoAcid(referenceAminoAcids[0], position)).append("fs").toString();
            case INSERTION:
                return b.append(aminoAcid(referenceAminoAcids[0], position)).append('_')
                        .append(aminoAcid(referenceAminoAcids[1], position + 1)).append("ins")
                        .append(aminoAcids(variantAminoAcids)).toString();
            case DELETION:
                b.append(aminoAcid(referenceAminoAcids[0], position));
                if (referenceAminoAcids.length > 1) {
                    b.append('_').append(aminoAcid(referenceAminoAcids[referenceAminoAcids.length - 1], last));
                }
                return b.append("del").toString();
            default:
                // A one-for-one replacement prints as a substitution, such as "p.G12V". Any other
                // length prints a range if needed, then "delins" and the variant amino acids,
                // which may be empty. The reference must have at least one element.
                if (referenceAminoAcids.length == 1 && variantAminoAcids.length == 1) {
                    return b.append(aminoAcid(referenceAminoAcids[0], position)).append(aminoAcids(variantAminoAcids)).toString();
                }
                b.append(aminoAcid(referenceAminoAcids[0], position));
                if (referenceAminoAcids.length > 1) {
                    b.append('_').append(aminoAcid(referenceAminoAcids[referenceAminoAcids.length - 1], last));
                }
                return b.append("delins").append(aminoAcids(variantAminoAcids)).toString();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AminoAcidChange)) {
            return false;
        }
        final AminoAcidChange a = (AminoAcidChange) o;
        return kind == a.kind && position == a.position && Arrays.equals(referenceAminoAcids, a.referenceAminoAcids)
                && Arrays.equals(variantAminoAcids, a.variantAminoAcids);
    }

    @Override
    public int hashCode() {
        // The reference arrays are left out of the hash. This stays consistent with equals,
        // because changes that differ only in their reference amino acids simply share a hash.
        return (kind * 31 + position) * 31 + Arrays.hashCode(variantAminoAcids);
    }

    /**
     * The value shares this change's arrays instead of copying them.
     */
    public Object writeReplace() throws ObjectStreamException {
        final AminoAcidChangeValue v = new AminoAcidChangeValue();
        v.kind = kind;
        v.position = position;
        v.referenceAminoAcids = referenceAminoAcids;
        v.variantAminoAcids = variantAminoAcids;
        return v;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        final AminoAcidChangeValue v = (AminoAcidChangeValue) value;
        kind = v.kind;
        position = v.position;
        referenceAminoAcids = v.referenceAminoAcids;
        variantAminoAcids = v.variantAminoAcids;
    }
}
