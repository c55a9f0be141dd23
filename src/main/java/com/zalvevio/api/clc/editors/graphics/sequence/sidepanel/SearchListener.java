package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

public interface SearchListener {
    /**
     * Called when a search should be performed.
     */
    void doSearch();
}
