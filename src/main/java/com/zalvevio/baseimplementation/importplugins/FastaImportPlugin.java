/*
 * Reads FASTA text by wrapping the stream as ISO-8859-1 characters and handing it to
 * FastaReader.parse, which passes what it reads to the given SequenceConsumer; nothing is returned
 * to the caller.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.io.parser.FastaReader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;

/**
 * Imports the sequences of a FASTA file.
 */
public class FastaImportPlugin extends SequenceImportPlugin {

    @Override
    protected ClcFileFilter createFileFilter() {
        // Files ending in any of these seven extensions are offered to this importer.
        return new ClcFileFilter(new String[] {"fa", "fasta", "fas", "fna", "faa", "fsa", "mpfa"}, "FASTA (.fa/.fasta)");
    }

    @Override
    public void getSequences(BufferedInputStream in, String location, SequenceConsumer consumer, Activity activity)
            throws IOException, ParseException, PersistenceException, InterruptedException {
        // ISO-8859-1 maps every byte to exactly one character, so no input byte can cause a
        // decoding error.
        FastaReader.parse(new InputStreamReader(in, StandardCharsets.ISO_8859_1), consumer);
    }

    public String getName() {
        return "FASTA";
    }

    public String getClassKey() {
        return "fasta_import_plugin";
    }

    public double getVersion() {
        return 1.0;
    }
}
