/*
 * Converts between primitive booleans, Boolean wrappers, BooleanCollections and EnumSets of the
 * two constants. The of methods build a set, so duplicates collapse and at most two members
 * remain. The to methods turn a set back into an array, list or wrapper set. Because EnumSet
 * iterates in declaration order, FALSE comes before TRUE in every result.
 */
package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.util.iterator.BooleanIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The two boolean values as enum constants, so that sets of them can be EnumSets. */
enum Bool {
    FALSE(false),
    TRUE(true);

    final boolean b;

    Bool(boolean b) {
        this.b = b;
    }

    static Bool of(boolean b) {
        return b ? TRUE : FALSE;
    }

    static Set<Bool> of(boolean[] values) {
        Set<Bool> result = EnumSet.noneOf(Bool.class);
        for (boolean b : values) result.add(of(b));
        return result;
    }

    static Set<Bool> of(Collection<Boolean> values) {
        Set<Bool> result = EnumSet.noneOf(Bool.class);
        // Each element is unboxed to call of(boolean), so a null in values throws
        // NullPointerException.
        for (Boolean b : values) result.add(of(b));
        return result;
    }

    static Set<Bool> of(BooleanCollection values) {
        Set<Bool> result = EnumSet.noneOf(Bool.class);
        for (BooleanIterator it = values.iterator(); it.hasNext(); ) result.add(of(it.next()));
        return result;
    }

    /**
     * For example, a set holding both constants gives {false, true}, and an empty set gives an
     * empty array.
     */
    static boolean[] toArray(Set<Bool> set) {
        boolean[] result = new boolean[set.size()];
        int i = 0;
        for (Bool b : set) result[i++] = b.b;
        return result;
    }

    static List<Boolean> toWrapperList(Set<Bool> set) {
        List<Boolean> result = new ArrayList<Boolean>(set.size());
        for (Bool b : set) result.add(b.b);
        return result;
    }

    static Set<Boolean> toWrapperSet(Set<Bool> set) {
        Set<Boolean> result = new LinkedHashSet<Boolean>(set.size());
        for (Bool b : set) result.add(b.b);
        return result;
    }
}
