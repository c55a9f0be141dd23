package com.zalvevio.api.base.math.permutation;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.util.RemovePermutationValue;
import com.zalvevio.data.util.ReversePermutationValue;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class PermutationTools {

    /** Shared switch read by the permutation classes; false means normal operation. */
    public static boolean a;

    private PermutationTools() {
    }

    /**
     * @param newIds the new id of each old id, or -1 for an old element that is removed
     * @param newLength the length after permuting
     */
    public static Permutation getPermutation(int[] newIds, int newLength) {
        // ArrayPermutation rejects targets outside -1..newLength-1 and duplicate targets.
        return new ArrayPermutation(newIds, newLength);
    }

    /** @param newIds the new id of each old id, all of 0..n-1 once */
    public static Permutation getRearrangement(int[] newIds) {
        // With the new length equal to the old, any -1 leaves some new id unreached, so the check
        // below fails.
        Permutation p = new ArrayPermutation(newIds, newIds.length);
        if (!p.isRearrangement()) throw new IllegalArgumentException(Messages.L[5]);
        return p;
    }

    /** @return first, then second */
    public static Permutation getJoint(Permutation first, Permutation second) {
        // Old ids removed by either step map to -1. Example: first {1,0}, second {-1,0} with new
        // length 1 gives {0,-1}.
        if (first.getNewLength() != second.getOldLength()) throw new IllegalArgumentException(Messages.L[9] + first.getNewLength() + " " + second.getOldLength());
        int[] ids = new int[first.getOldLength()];
        for (int i = 0; i < ids.length; i++) {
            int m = first.getNewId(i);
            ids[i] = m == -1 ? -1 : second.getNewId(m);
        }
        // New ids that no old id reaches, such as ones inserted by either step, become inserted
        // places.
        return new ArrayPermutation(ids, second.getNewLength());
    }

    /** @return the rearrangement that sorts the values ascending (stable) */
    public static <T extends Comparable<? super T>> Permutation getSortingPermutation(final T[] values) {
        Integer[] order = new Integer[values.length];
        for (int i = 0; i < order.length; i++) order[i] = i;
        // Arrays.sort on objects is stable, so equal values keep their old order; null values
        // throw.
        Arrays.sort(order, new Comparator<Integer>() {
            public int compare(Integer x, Integer y) {
                return values[x].compareTo(values[y]);
            }
        });
        int[] ids = new int[values.length];
        // The element at sorted place j gets new id j. Example: {c, a, b} sorts to order {1, 2,
        // 0}, giving ids {2, 0, 1}.
        for (int j = 0; j < order.length; j++) ids[order[j]] = j;
        return new ArrayPermutation(ids, ids.length);
    }

    /** @return a read-only view of list as permuted; inserted places read as null */
    public static <T> List<T> getPermutedView(final Permutation permutation, final List<T> list) {
        if (list.size() != permutation.getOldLength()) throw new IllegalArgumentException(Messages.L[13]);
        // The inverse map is taken once: later changes to list values show through, but the view's
        // size and mapping stay fixed.
        final int[] oldIds = new int[permutation.getNewLength()];
        Arrays.fill(oldIds, -1);
        for (int i = 0; i < permutation.getOldLength(); i++) {
            int n = permutation.getNewId(i);
            if (n != -1) oldIds[n] = i;
        }
        // AbstractList without set or add, so writes throw UnsupportedOperationException.
        return new AbstractList<T>() {
            @Override
            public T get(int index) {
                int old = oldIds[index];
                return old == -1 ? null : list.get(old);
            }

            @Override
            public int size() {
                return oldIds.length;
            }
        };
    }

    /** @return how stored permutations are restored from their value objects */
    public static Collection<Resolvable> getResolvables() {
        List<Resolvable> result = new ArrayList<Resolvable>();
        // Each entry pairs a stored value-object class with a new, empty object to restore its
        // state into; every getReplaceable call makes a new one.
        result.add(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return RemovePermutationValue.class;
            }

            public Replaceable getReplaceable() {
                return new RemovePermutation();
            }
        });
        result.add(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ReversePermutationValue.class;
            }

            public Replaceable getReplaceable() {
                return new ReversePermutation();
            }
        });
        return result;
    }
}
