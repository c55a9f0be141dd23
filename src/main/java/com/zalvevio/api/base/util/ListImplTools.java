/*
 * Shared bodies a List implementation can delegate equals, hashCode and toString to, following the
 * List contract: elements compared in order, a hash built from 1 as 31 * hash + element hash, and
 * text in brackets with comma separators. Nulls are handled through Null.
 */
package com.zalvevio.api.base.util;

import java.util.Iterator;
import java.util.List;

/**
 * List implementation supporting methods: equals, hashCode and toString as {@link List} defines them.
 */
final class ListImplTools {

    private ListImplTools() {
    }

    static boolean equals(List<?> list, Object o) {
        if (o == list) return true;
        if (!(o instanceof List)) return false;
        Iterator<?> a = list.iterator();
        Iterator<?> b = ((List<?>) o).iterator();
        while (a.hasNext() && b.hasNext()) {
            if (!Null.equals(a.next(), b.next())) return false;
        }
        // Reaching here means the shared prefix matched, so the lists are equal only if both
        // iterators ran out together.
        return !a.hasNext() && !b.hasNext();
    }

    static int hashCode(List<?> list) {
        int hash = 1;
        for (Object e : list) hash = 31 * hash + Null.hashCode(e);
        return hash;
    }

    static String toString(List<?> list) {
        StringBuilder sb = new StringBuilder("[");
        for (Iterator<?> it = list.iterator(); it.hasNext(); ) {
            Object e = it.next();
            // A list that contains itself prints a marker instead of recursing into its own
            // toString without end.
            sb.append(e == list ? "(this list)" : String.valueOf(e));
            if (it.hasNext()) sb.append(", ");
        }
        return sb.append(']').toString();
    }
}
