package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

/** What a search in a sequence view looks for. */
public enum SearchType {
    SEQUENCE_TYPE("Search for sequence", "<html>Finds a stretch of residues</html>", false),
    ANNOTATION_TYPE("Search for annotation", "<html>Finds annotations whose name or text contains the query</html>", false),
    POSITION_TYPE("Search for position", "<html>Goes to a position or a range such as 10..20</html>", false),
    /**
     * SearchModel saves these by ordinal, so new constants must go at the end.
     */
    NAME_TYPE("Search for sequence name", "<html>Finds a sequence by its name</html>", true);

    /** The name shown to the user. */
    public final String typeName;
    /** The tool tip that explains the search. */
    public final String htmlHelpText;
    /** Whether the search is offered only in views of several sequences. */
    public final boolean multiSequenceOnly;

    private SearchType(String typeName, String htmlHelpText, boolean multiSequenceOnly) {
        this.typeName = typeName;
        this.htmlHelpText = htmlHelpText;
        this.multiSequenceOnly = multiSequenceOnly;
    }

    @Override
    public String toString() {
        return typeName;
    }
}
