/*
 * getSequences decodes the stream as ISO-8859-1, gathers the kept characters with residues,
 * rejects input with none, and picks the DNA or protein alphabet with isNucleotide. It then feeds
 * the consumer, in order, the alphabet, a name taken from the file name, and the residues.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;

/**
 * Imports a file of bare residues as one sequence: letters are kept, digits, spaces and
 * punctuation are left out. The sequence is DNA when it holds only nucleotide codes, else protein.
 */
public class RawSequenceImportPlugin extends SequenceImportPlugin {

    @Override
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[] {"seq", "txt", "raw"}, "Raw sequence (.seq/.txt)");
    }

    /** The letters of the text, upper case. */
    static String residues(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                // Besides letters, '-' and '*' are kept; Character.isLetter also accepts accented
                // letters decoded from ISO-8859-1, and everything is upper-cased.
                if (Character.isLetter(c) || c == '-' || c == '*') {
                    sb.append(Character.toUpperCase(c));
                }
            }
        }
        return sb.toString();
    }

    static boolean isNucleotide(String residues) {
        // Only IUPAC nucleotide codes and '-' count as DNA; a '*' or any letter outside the set,
        // such as the E in ACDE, makes the sequence protein.
        return residues.matches("[ACGTUNRYKMSWBDHV-]*");
    }

    @Override
    public void getSequences(BufferedInputStream in, String location, SequenceConsumer consumer, Activity activity)
            throws IOException, ParseException, PersistenceException, InterruptedException {
        String residues = residues(new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1)));
        // The check runs before the alphabet choice, since an empty string would match the
        // nucleotide pattern.
        if (residues.length() == 0) {
            throw new ParseException("The file holds no residues", 0);
        }
        String name = location == null ? "" : new java.io.File(location).getName();
        // The extension is cut at the last dot, so sample.fa.seq gives sample.fa; a dot at index
        // 0, as in .seq, is kept so the name does not become empty.
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        // The consumer gets the alphabet first, then the name, then the symbols.
        consumer.startConsumingSequence(isNucleotide(residues) ? AlphabetTools.getDnaAlphabet() : AlphabetTools.getProteinAlphabet());
        consumer.consumeName(name);
        consumer.consumeSymbols(residues);
    }

    public String getName() {
        return "Raw sequence";
    }

    public String getClassKey() {
        return "raw_sequence_import_plugin";
    }

    public double getVersion() {
        return 1.0;
    }
}
