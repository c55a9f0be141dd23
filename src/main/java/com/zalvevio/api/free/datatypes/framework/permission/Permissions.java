/*
 * Each kind of change is one bit of a long, and set operations are bitwise. Results of 0 or all
 * bits are handed back as the shared constants.
 */
package com.zalvevio.api.free.datatypes.framework.permission;

/**
 * An immutable set of kinds of change that can be made to an object. Permission controllers
 * answer with such sets which changes they deny, want to be notified of, warn about or reserve.
 */
public final class Permissions {

    public static final Permissions NO_PERMISSIONS = new Permissions(0L);
    public static final Permissions NONE = NO_PERMISSIONS;

    public static final Permissions CLC_OBJECT_CHANGE_FIELDS = new Permissions(1L);
    public static final Permissions SEQUENCE_CHANGE_RESIDUES = new Permissions(1L << 1);
    public static final Permissions SEQUENCE_INSERT_DELETE_RESIDUES = new Permissions(1L << 2);
    public static final Permissions SEQUENCE_CHANGE_CIRCULARITY = new Permissions(1L << 3);
    public static final Permissions ALIGNMENT_CHANGE_ALIGNMENT = new Permissions(1L << 4);
    public static final Permissions ALIGNMENT_INSERT_SEQUENCES = new Permissions(1L << 5);
    public static final Permissions ALIGNMENT_DELETE_SEQUENCES = new Permissions(1L << 6);
    public static final Permissions ALIGNMENT_REARRANGE_SEQUENCES = new Permissions(1L << 7);
    public static final Permissions TREE_CHANGE_TOPOLOGY = new Permissions(1L << 8);
    public static final Permissions TREE_MOVE_ROOT = new Permissions(1L << 9);
    public static final Permissions TREE_CHANGE_CHILD_ORDER = new Permissions(1L << 10);
    public static final Permissions TREE_CHANGE_BRANCH_LENGTH = new Permissions(1L << 11);

    /**
     * All 64 bits set, so it also covers kinds added later.
     */
    public static final Permissions ALL_PERMISSIONS = new Permissions(~0L);

    private final long bits;

    private Permissions(long bits) {
        this.bits = bits;
    }

    /**
     * Null arguments are skipped: union(CLC_OBJECT_CHANGE_FIELDS, null, SEQUENCE_CHANGE_RESIDUES)
     * has bits 0b11. No arguments give NO_PERMISSIONS.
     */
    public static Permissions union(Permissions... permissions) {
        long bits = 0L;
        for (Permissions p : permissions) {
            if (p != null) {
                bits |= p.bits;
            }
        }
        return valueOf(bits);
    }

    public Permissions intersection(Permissions other) {
        return valueOf(bits & (other == null ? 0L : other.bits));
    }

    /**
     * Clears the other set's bits: ALL_PERMISSIONS minus TREE_MOVE_ROOT keeps every bit but bit 9.
     * A null argument removes nothing.
     */
    public Permissions minus(Permissions other) {
        return valueOf(bits & ~(other == null ? 0L : other.bits));
    }

    /**
     * False for null and for empty sets, since no bit can be shared.
     */
    public boolean intersects(Permissions other) {
        return other != null && (bits & other.bits) != 0L;
    }

    /**
     * Every bit of other must be set here; null and empty sets are contained in any set.
     */
    public boolean contains(Permissions other) {
        return other == null || (bits & other.bits) == other.bits;
    }

    public boolean isEmpty() {
        return bits == 0L;
    }

    /**
     * Results of 0 or all bits return the shared constants rather than new objects.
     */
    private static Permissions valueOf(long bits) {
        if (bits == 0L) {
            return NO_PERMISSIONS;
        }
        if (bits == ~0L) {
            return ALL_PERMISSIONS;
        }
        return new Permissions(bits);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Permissions && ((Permissions) o).bits == bits;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, like Long.hashCode, so equal bit sets hash
        // alike.
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return Long.toBinaryString(bits);
    }
}
