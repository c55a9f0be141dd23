/*
 * Wraps one given object in a new mutable ArrayList, through a static helper on a class that
 * cannot be instantiated.
 */
package com.zalvevio.api.clc.algorithms;

import java.util.ArrayList;

public final class ArrayListTools {

    private ArrayListTools() {
    }

    public static <T>  ArrayList<T> getNewList(T object) {
        ArrayList<T> l = new ArrayList<T>();
        l.add(object);
        return l;
    }
}
