/*
 * Holds a residue string and the StringBuilder it is appended to; write does the appending.
 */
package com.zalvevio.baseimplementation.importplugins;

/**
 * Appends a sequence's residues to a record, in lines of 60.
 */
public class SequenceRecordWriter {
    private final String residues;
    private final StringBuilder target;

    public SequenceRecordWriter(String residues, StringBuilder target) {
        this.residues = residues;
        this.target = target;
    }

    /**
     * Each chunk ends with a newline; 130 residues give lines of 60, 60 and 10, and empty residues
     * append nothing.
     */
    public void write() {
        for (int i = 0; i < residues.length(); i += 60) {
            target.append(residues, i, Math.min(i + 60, residues.length())).append('\n');
        }
    }
}
