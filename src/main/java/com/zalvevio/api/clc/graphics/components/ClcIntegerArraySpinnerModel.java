/*
 * Spinner model that steps through a sorted array of allowed integers instead of counting by one:
 * next and previous find the neighbouring array entry with a binary search and clamp at both ends.
 */
package com.zalvevio.api.clc.graphics.components;

import java.util.Arrays;

import javax.swing.SpinnerNumberModel;

public class ClcIntegerArraySpinnerModel extends SpinnerNumberModel {
    private static final long serialVersionUID = -7914444796574976922L;
    /**
     * Must be sorted ascending for binarySearch; the array is stored by reference, not copied.
     */
    private final int[] values;
    
    public ClcIntegerArraySpinnerModel(final int[] values, int selected) {
        super(values[selected], values[0], values[values.length -1], 1);
        this.values = values;
    }
    
    @Override
    public Object getNextValue() {
        int v = ((Number) getValue()).intValue();
        // Searching v+1 and taking the insertion point gives the first entry above v: with
        // {1,2,5,10} and value 2, the search for 3 returns -3, so idx 2 gives 5; at 10 idx 4 is
        // clamped to 3, so the spinner stays at 10.
        int idx = Arrays.binarySearch(values, v+1);
        if (!StringNode.disabled && idx < 0) {
            idx = -(idx +1);
        }
        if (!StringNode.disabled) {
            if (idx > values.length -1) {
                idx = values.length - 1;
            }
        } else {
            idx = idx - (values.length - 1);
        }
        return new Integer(values[idx]);
    }
    
    @Override
    public Object getPreviousValue() {
        int v = ((Number) getValue()).intValue();
        // The insertion point minus one gives the last entry below v: with value 5 the search for
        // 4 returns -3, so idx 1 gives 2; at the first entry idx is clamped to 0.
        int idx = Arrays.binarySearch(values, v-1);
        if (!StringNode.disabled && idx < 0) {
            idx = -(idx +1);
            idx -=1;
        }
        if (!StringNode.disabled && idx < 0) {
            idx = 0;
        }
        return new Integer(values[idx]);
    }
}
