/*
 * Checks that cloning a ClcStack does not carry over listeners registered on the original. Pushing
 * onto the copy records no update, while pushing onto the original records exactly one update
 * holding the elements after the push.
 */
package com.zalvevio.api.free.datatypes.framework.history;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.ClcStackListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ClcStackTest {

    @Test
    public void aCloneKeepsItsOwnListeners() {
        final List<List<?>> updates = new ArrayList<List<?>>();
        ClcStack<String> stack = new ClcStack<String>();
        stack.addListener(new ClcStackListener() {
            public void update(List<?> elements) {
                updates.add(elements);
            }
        });
        ClcStack<String> copy = (ClcStack<String>) stack.clone();
        copy.push("a");
        stack.push("b");
        // Only the push on the original reaches the listener; if the clone kept the listener,
        // there would be two updates.
        assertEquals(1, updates.size());
        assertEquals("[b]", updates.get(0).toString());
    }
}
