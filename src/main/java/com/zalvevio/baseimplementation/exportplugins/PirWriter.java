package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes sequences in PIR (NBRF) format: a ">XX;name" line with the sequence type code, a
 * description line, and the residues in lines of 60 ending with "*".
 */
final class PirWriter {

    private PirWriter() {
    }

    static void writeSequence(Sequence sequence, OutputStream stream) throws IOException {
        // Only flushed, never closed: the caller owns the stream and may write more to it.
        Writer out = new OutputStreamWriter(stream, StandardCharsets.ISO_8859_1);
        write(sequence, out);
        out.flush();
    }

    static void writeSequences(List<? extends Sequence> sequences, OutputStream stream) throws IOException {
        Writer out = new OutputStreamWriter(stream, StandardCharsets.ISO_8859_1);
        for (Sequence sequence : sequences) {
            write(sequence, out);
        }
        out.flush();
    }

    /** P1 protein, RL/RC RNA, DL/DC DNA; L linear, C circular. */
    static String typeCode(Sequence sequence) {
        if (sequence instanceof ProteinSequence) {
            return "P1";
        }
        // RNA only when the alphabet is that very RNA alphabet instance. Any other non-protein
        // sequence is written as DNA, so circular DNA gives "DC".
        boolean rna = sequence.getAlphabet() == AlphabetTools.getRnaAlphabet();
        return (rna ? "R" : "D") + (sequence.isLinear() ? "L" : "C");
    }

    private static void write(Sequence sequence, Writer out) throws IOException {
        // Spaces become underscores so the name stays one token after the semicolon. Newlines
        // become spaces so the description stays on one line.
        String name = sequence.getName() == null ? "" : sequence.getName().replace(' ', '_');
        String description = sequence.getDescription() == null ? "" : sequence.getDescription().replace('\n', ' ').trim();
        out.write(">" + typeCode(sequence) + ";" + name + "\n");
        out.write((description.length() == 0 ? name : description) + "\n");
        String residues = sequence.getString().toUpperCase();
        // 60 residues per line, with the last line ending in '*'. 130 residues give lines of 60,
        // 60, and 10 followed by '*'. An empty sequence gives a lone "*" line.
        for (int i = 0; i < residues.length(); i += 60) {
            out.write(residues.substring(i, Math.min(i + 60, residues.length())));
            out.write(i + 60 >= residues.length() ? "*\n" : "\n");
        }
        if (residues.length() == 0) {
            out.write("*\n");
        }
    }
}
