/*
 * Holds the authors, title and journal of one publication in the older format and converts them to
 * and from CitationValue for storage.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.CitationValue;

import java.io.ObjectStreamException;

/**
 * A publication describing a structure, in the older structure format.
 */
public class Citation implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String authors;
    private String title;
    private String journal;

    public Citation() {
    }

    /**
     * Nothing here checks the three strings, so any of them may be null.
     */
    public Citation(String authors, String title, String journal) {
        this.authors = authors;
        this.title = title;
        this.journal = journal;
    }

    public String getAuthors() {
        return authors;
    }

    public String getTitle() {
        return title;
    }

    public String getJournal() {
        return journal;
    }

    /**
     * Copies the three strings into the value. restoreState reads the same three back, so a new
     * field needs both methods changed.
     */
    public Object writeReplace() throws ObjectStreamException {
        CitationValue value = new CitationValue();
        value.authors = authors;
        value.title = title;
        value.journal = journal;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        CitationValue value = (CitationValue) state;
        authors = value.authors;
        title = value.title;
        journal = value.journal;
    }
}
