package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

/** What a search in a sequence view looks for. */
public enum SearchType {
    SEQUENCE_TYPE("Search for sequence"),
    ANNOTATION_TYPE("Search for annotation"),
    POSITION_TYPE("Search for position"),
    NAME_TYPE("Search for sequence name");

    private final String label;

    private SearchType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
