/*
 * Integer labels as sequential data: the length is the number of labels and the symbol count is
 * maxLabel, so posterior rows have maxLabel entries.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

public class LabelDataObject extends AbstractPosteriorDataObject {

    private int[] labels;
    private int maxLabel;

    public LabelDataObject(int[] labels, int maxLabel) {
        this.labels = labels;
        this.maxLabel = maxLabel;
    }

    public int getLength() {
        return labels.length;
    }

    public int[] getLabels() {
        return labels;
    }

    public int getSymbolCount() {
        return maxLabel;
    }
}
