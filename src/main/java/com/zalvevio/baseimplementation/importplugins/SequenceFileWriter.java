/*
 * Both write methods wrap the stream in an ISO-8859-1 Writer, send each Sequence to writeRecord
 * and flush without closing. writeRecord writes LOCUS, DEFINITION, an optional ACCESSION, an
 * optional FEATURES table, then ORIGIN with the residues and a closing //, passing header texts
 * through clean so none spans lines.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

/**
 * Writes sequences as GenBank flat file records (GenPept records for proteins):
 * header, feature table with GenBank locations, and the residues in numbered blocks.
 */
public final class SequenceFileWriter {

    private SequenceFileWriter() {
    }

    /** Writes one record per sequence in the list; other objects are skipped. */
    public static void write(List<?> objects, OutputStream stream) throws IOException {
        Writer out = new OutputStreamWriter(stream, StandardCharsets.ISO_8859_1);
        for (Object o : objects) {
            if (o instanceof Sequence) {
                writeRecord((Sequence) o, out);
            }
        }
        out.flush();
    }

    public static void write(Sequence sequence, OutputStream stream) throws IOException {
        Writer out = new OutputStreamWriter(stream, StandardCharsets.ISO_8859_1);
        writeRecord(sequence, out);
        out.flush();
    }

    static void writeRecord(Sequence sequence, Writer out) throws IOException {
        boolean protein = sequence instanceof ProteinSequence;
        String name = clean(sequence.getName());
        if (name.length() == 0) {
            // A blank name falls back to Unnamed so the LOCUS line always has a name.
            name = "Unnamed";
        }
        String unit = protein ? "aa" : "bp";
        String molecule = protein ? "" : "DNA";
        String topology = sequence.isLinear() ? "linear" : "circular";
        // Spaces in the name become underscores and it is padded to 16 columns; the length is
        // right-aligned in 11, and the molecule column is blank for proteins.
        out.write(String.format("LOCUS       %-16s %11d %s    %-6s  %-8s\n", name.replace(' ', '_'), sequence.getLength(), unit, molecule, topology));
        String description = clean(sequence.getDescription());
        // An empty description is written as a single dot.
        out.write("DEFINITION  " + (description.length() == 0 ? "." : description) + "\n");
        String accession = clean(sequence.getAccession());
        if (accession.length() > 0) {
            out.write("ACCESSION   " + accession + "\n");
        }
        Iterator<Feature> features = sequence.getFeatureIterator();
        // The FEATURES header appears only when the sequence has at least one feature.
        if (features != null && features.hasNext()) {
            out.write("FEATURES             Location/Qualifiers\n");
            while (features.hasNext()) {
                Feature feature = features.next();
                // Each feature line holds its type padded to 15 columns and its location from
                // getGBString(false); a non-empty name follows as a /label qualifier with spaces
                // turned into underscores.
                out.write(String.format("     %-15s %s\n", feature.getType(), feature.getRegion().getGBString(false)));
                String label = clean(feature.getName());
                if (label.length() > 0) {
                    out.write("                     /label=" + label.replace(' ', '_') + "\n");
                }
            }
        }
        out.write("ORIGIN\n");
        String residues = sequence.getString().toLowerCase();
        // Residues go out in lower case, 60 per line, each line led by its 1-based start
        // right-aligned in nine columns and then blocks of 10 separated by spaces. For 125
        // residues the lines start at 1, 61 and 121, the last holding one block of five.
        for (int line = 0; line < residues.length(); line += 60) {
            StringBuilder sb = new StringBuilder(String.format("%9d", line + 1));
            for (int block = line; block < Math.min(line + 60, residues.length()); block += 10) {
                sb.append(' ').append(residues, block, Math.min(block + 10, residues.length()));
            }
            out.write(sb.append('\n').toString());
        }
        out.write("//\n");
    }

    /**
     * Null becomes empty; CR and LF become spaces and the ends are trimmed.
     */
    private static String clean(String text) {
        return text == null ? "" : text.replace('\n', ' ').replace('\r', ' ').trim();
    }
}
