/*
 * A DeepObjectList built with false must return a plain added string from toArray as a one-element
 * array.
 */
package com.zalvevio.api.clc.algorithms;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class DeepObjectListTest {

    @Test
    public void toArrayHoldsAnAddedPlainObject() {
        DeepObjectList list = new DeepObjectList(false);
        list.addObject("plain");
        assertArrayEquals(new Object[] { "plain" }, list.toArray());
    }
}
