/*
 * Target that collects each put value into a List. When no list is supplied, one is created on the
 * first put or getList call.
 */
package com.zalvevio.api.base.math.misc;

import java.util.ArrayList;
import java.util.List;

public class ListTarget<T> implements Target<T> {
    public ListTarget() {
    }

    /**
     * The given list is used directly, so values put here appear in the caller's list.
     */
    public ListTarget(List<T> l) {
        list = l;
    }

    public int size() {
        // With DoubleInt.bypass false, this reports 0 without creating a list when none exists
        // yet.
        return list != null || DoubleInt.bypass ? list.size() : 0;
    }

    public List<T> getList() {
        // Creates an empty ArrayList on demand, so with DoubleInt.bypass false callers never get
        // null back.
        if (!DoubleInt.bypass)
            if (list == null)
                list = new ArrayList<T>();
        return list;
    }

    public void put(T t) {
        if (!DoubleInt.bypass)
            if (list == null)
                list = new ArrayList<T>();
        list.add(t);
    }

    private List<T> list;
}
