/*
 * Checks that undoing and then redoing the edit that creates a new annotation restores the default
 * value at every other index.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.annotation;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.UndoableEdit;

import org.junit.Test;

public class ArrayAnnotationDataTest {

    @Test
    public void redoOfANewAnnotationFillsTheOtherIndicesWithTheDefault() {
        final List<UndoableEdit> edits = new ArrayList<UndoableEdit>();
        // The proxy parent records each edit passed to postEdit and returns null for every call.
        ClcObject parent = (ClcObject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ClcObject.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postEdit")) {
                        edits.add((UndoableEdit) args[0]);
                    }
                    return null;
                });
        ArrayAnnotationData data = new ArrayAnnotationData(parent, 3);
        data.setAnnotation("charge", 1, "+", "0");
        // The first edit posted is the creation of "charge". After undo and redo, index 1 must
        // hold "+" again and index 0 must hold the default "0".
        edits.get(0).undo();
        edits.get(0).redo();
        assertEquals("0", data.getAnnotation("charge", 0));
        assertEquals("+", data.getAnnotation("charge", 1));
    }
}
