/*
 * Hands the input to GenbankReader.parse, which passes each record to the SequenceConsumer; the
 * stream is decoded as ISO-8859-1 so every byte becomes one character and none fails to decode.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.io.parser.GenbankReader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;

/**
 * Imports the records of a GenBank flat file as sequences with their features and header fields.
 */
public class GenBankImportPlugin extends SequenceImportPlugin {

    @Override
    protected ClcFileFilter createFileFilter() {
        // Which files this importer is offered depends on the extensions of GenBankFileFilter.
        return new GenBankFileFilter();
    }

    @Override
    public void getSequences(BufferedInputStream in, String location, SequenceConsumer consumer, Activity activity)
            throws IOException, ParseException, PersistenceException, InterruptedException {
        // The reader is wrapped in a LineNumberReader, so the count of lines read is kept as the
        // parser consumes the input.
        GenbankReader.parse(new LineNumberReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1)), consumer);
    }

    public String getName() {
        return "GenBank";
    }

    public String getClassKey() {
        return "genbank_import_plugin";
    }

    public double getVersion() {
        return 1.0;
    }
}
