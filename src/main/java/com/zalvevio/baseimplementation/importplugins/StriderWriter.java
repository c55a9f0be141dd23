/*
 * Both write methods wrap the stream in an ISO-8859-1 Writer and flush it without closing; the
 * list form writes each Sequence in turn through writeRecord and skips other objects.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes sequences in DNA Strider text format: a commented header with the sequence type,
 * name and length, the residues in lines of 60, and a closing "//".
 */
public final class StriderWriter {

    private StriderWriter() {
    }

    public static void write(Sequence sequence, OutputStream stream) throws IOException {
        Writer out = new OutputStreamWriter(stream, StandardCharsets.ISO_8859_1);
        writeRecord(sequence, out);
        out.flush();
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

    private static void writeRecord(Sequence sequence, Writer out) throws IOException {
        boolean protein = sequence instanceof ProteinSequence;
        String type = protein ? "Protein" : "DNA";
        String unit = protein ? "aa" : "bases";
        // Each header line starts with ';'; the second gives type, name, length with aa or bases,
        // and the topology, as in ; DNA sequence  seq1  120 bases, linear.
        out.write("; ### from DNA Strider\n");
        out.write("; " + type + " sequence  " + sequence.getName() + "  " + sequence.getLength() + " " + unit + ", "
                + (sequence.isLinear() ? "linear" : "circular") + "\n");
        out.write(";\n");
        // Residues are upper-cased and written 60 per line, the last line holding the remainder.
        String residues = sequence.getString().toUpperCase();
        for (int i = 0; i < residues.length(); i += 60) {
            out.write(residues.substring(i, Math.min(i + 60, residues.length())));
            out.write("\n");
        }
        // Each record ends with //, so records written from a list follow one another directly.
        out.write("//\n");
    }
}
