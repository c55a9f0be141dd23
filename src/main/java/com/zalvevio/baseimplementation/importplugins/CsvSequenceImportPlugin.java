package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

/**
 * Imports sequences from a separated values file with the name in the first column and the
 * residues in the second; a first line whose second field is no sequence is taken as header.
 */
public class CsvSequenceImportPlugin extends SequenceImportPlugin {

    @Override
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[] {"csv", "tsv", "tab"}, "Sequences in a table (.csv/.tsv)");
    }

    @Override
    public void getSequences(BufferedInputStream in, String location, SequenceConsumer consumer, Activity activity)
            throws IOException, ParseException, PersistenceException, InterruptedException {
        List<List<String>> rows = CsvTableImportPlugin.read(in);
        int count = 0;
        for (int r = 0; r < rows.size(); r++) {
            List<String> row = rows.get(r);
            // Whitespace inside the residues is removed and letters upper-cased, so "acg t"
            // becomes "ACGT". A row with one field has no sequence.
            String residues = row.size() < 2 ? "" : row.get(1).replaceAll("\\s", "").toUpperCase();
            if (residues.length() == 0 || !residues.matches("[A-Z*-]+")) {
                // Only the first row may lack a sequence, taken as a header. The reported line
                // number counts non-empty lines, since read drops blank ones.
                if (r == 0) {
                    continue;
                }
                throw new ParseException("Line " + (r + 1) + " holds no sequence", r);
            }
            SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
            builder.setAlphabet(RawSequenceImportPlugin.isNucleotide(residues) ? AlphabetTools.getDnaAlphabet() : AlphabetTools.getProteinAlphabet());
            // A row reaching here always has at least two fields.
            builder.setName(row.get(0));
            builder.addSequenceData(residues);
            consumer.consume(builder.finish());
            count++;
        }
        // A file holding only a header, or nothing, ends in an error rather than an empty import.
        if (count == 0) {
            throw new ParseException("The file holds no sequences", 0);
        }
    }

    public String getName() {
        return "Sequences in a table";
    }

    public String getClassKey() {
        return "csv_sequence_import_plugin";
    }

    public double getVersion() {
        return 1.0;
    }
}
