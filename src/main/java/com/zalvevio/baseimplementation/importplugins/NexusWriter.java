/*
 * Builds NEXUS text: writeSequences and writeAlignment collect names and residue strings and share
 * write, which emits one DATA block, while writeTree emits a TREES block around the Newick string
 * from PhyloTools. Names pass through quote in both cases. Every method flushes the Writer but
 * leaves it open for the caller.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes sequences, alignments and trees as NEXUS files.
 */
public final class NexusWriter {

    private NexusWriter() {
    }

    public static void writeSequence(Sequence sequence, Writer out) throws IOException {
        writeSequences(Collections.singletonList(sequence), out);
    }

    /** Writes the sequences as an unaligned DATA block. */
    public static void writeSequences(List<? extends Sequence> sequences, Writer out) throws IOException {
        List<String> names = new ArrayList<String>();
        List<String> rows = new ArrayList<String>();
        boolean protein = false;
        for (Sequence s : sequences) {
            names.add(s.getName());
            rows.add(s.getString());
            // The block is declared PROTEIN if any one sequence is a ProteinSequence, otherwise
            // DNA.
            protein |= s instanceof ProteinSequence;
        }
        write(names, rows, protein, false, out);
    }

    /** Writes the aligned rows, with '-' for gaps, as an interleave-free DATA block. */
    public static void writeAlignment(Alignment alignment, Writer out) throws IOException {
        List<String> names = new ArrayList<String>();
        List<String> rows = new ArrayList<String>();
        boolean protein = false;
        for (int i = 0; i < alignment.getSequenceCount(); i++) {
            Sequence s = alignment.getSequence(i);
            names.add(s.getName());
            rows.add(s.getString());
            protein |= s instanceof ProteinSequence;
        }
        // Passing aligned as true pads short rows with gaps instead of the '?' used for unaligned
        // sequences.
        write(names, rows, protein, true, out);
    }

    public static void writeTree(PhyloTree tree, Writer out) throws IOException {
        out.write("#NEXUS\n\nBEGIN TREES;\n");
        // A missing or empty tree name is written as tree.
        String name = tree.getName() == null || tree.getName().length() == 0 ? "tree" : tree.getName();
        out.write("\tTREE " + quote(name) + " = " + PhyloTools.getNewickString(tree) + "\n");
        out.write("END;\n");
        out.flush();
    }

    private static void write(List<String> names, List<String> rows, boolean protein, boolean aligned, Writer out) throws IOException {
        int nchar = 0;
        for (String row : rows) {
            // NCHAR is the longest row, and every matrix row is padded to it; an empty list writes
            // NTAX=0 NCHAR=0 and no rows.
            nchar = Math.max(nchar, row.length());
        }
        out.write("#NEXUS\n\nBEGIN DATA;\n");
        out.write("\tDIMENSIONS NTAX=" + rows.size() + " NCHAR=" + nchar + ";\n");
        out.write("\tFORMAT DATATYPE=" + (protein ? "PROTEIN" : "DNA") + " MISSING=? GAP=-" + ";\n");
        out.write("\tMATRIX\n");
        for (int i = 0; i < rows.size(); i++) {
            StringBuilder row = new StringBuilder(rows.get(i));
            while (row.length() < nchar) {
                // For rows ACGT and AC with aligned false, NCHAR is 4 and the second row is
                // written as AC??.
                row.append(aligned ? '-' : '?');
            }
            out.write("\t" + quote(names.get(i)) + " " + row + "\n");
        }
        out.write("\t;\nEND;\n");
        out.flush();
    }

    static String quote(String name) {
        if (name == null) {
            return "''";
        }
        // Names made only of letters, digits, underscore, dot and hyphen are written bare; others,
        // the empty name included, are single-quoted with inner quotes doubled, so 5' end becomes
        // '5'' end'.
        if (name.matches("[A-Za-z0-9_.\\-]+")) {
            return name;
        }
        return "'" + name.replace("'", "''") + "'";
    }
}
