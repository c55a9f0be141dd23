package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.translation.Translator;
import com.zalvevio.api.base.translation.TranslatorTools;
import com.zalvevio.api.free.algorithms.TranslationToProteinAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;

/**
 * Translates each nucleotide sequence to protein in the first reading frame, with the chosen
 * translation table (the standard code by default).
 */
public class TranslationToProtein extends SequenceOutputAlgorithm implements TranslationToProteinAlgorithm {
    /**
     * Index into the RNA-to-protein translation table list; 0 is the default.
     */
    private int tableIndex = 0;

    public TranslationToProtein() {
        super(null);
    }

    public void setTranslationTableIndex(int tableIndex) {
        this.tableIndex = tableIndex;
    }

    /**
     * Each codon is read in the translator's own input alphabet; the protein is built in its output
     * alphabet here, as the translator's whole-sequence result is made through the protein type name.
     */
    @Override
    protected Sequence createOutput(Sequence input) {
        if (input instanceof ProteinSequence) {
            return null;
        }
        Translator translator = TranslatorTools.getRnaToProteinTranslationTable().get(tableIndex).translator;
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(translator.getAlphabetTo());
        builder.setName(input.getName() + " (translated)");
        String residues = input.getString();
        // Steps one codon at a time and drops a trailing partial codon. For example, with 3
        // symbols per codon and 10 residues, codons start at 0, 3 and 6, and the last residue is
        // ignored.
        for (int i = 0; i + translator.numSymbols() <= residues.length(); i += translator.numSymbols()) {
            builder.addSequenceData(new String(translator.translate(residues.substring(i, i + translator.numSymbols()))));
        }
        Sequence protein = builder.finish();
        // Only the organism names and taxonomy are copied onto the protein.
        protein.setCommonName(input.getCommonName());
        protein.setLatinName(input.getLatinName());
        protein.setTaxonomy(input.getTaxonomy());
        return protein;
    }

    @Override
    protected String getHistoryText() {
        return "Translated to protein";
    }

    @Override
    public void setToDefault() {
        tableIndex = 0;
    }
}
