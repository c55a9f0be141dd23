package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.translation.TranslationTableEntry;
import com.zalvevio.api.base.translation.TranslatorTools;
import com.zalvevio.api.free.algorithms.TranslationToProteinAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.util.List;

/**
 * Translates each nucleotide sequence to protein in the first reading frame, with the chosen
 * translation table (the standard code by default).
 */
public class TranslationToProtein extends SequenceOutputAlgorithm implements TranslationToProteinAlgorithm {
    private int tableIndex = 0;

    public TranslationToProtein() {
        super(null);
    }

    public void setTranslationTableIndex(int tableIndex) {
        this.tableIndex = tableIndex;
    }

    @Override
    protected Sequence createOutput(Sequence input) {
        if (input instanceof ProteinSequence) {
            return null;
        }
        List<TranslationTableEntry> tables = TranslatorTools.getRnaToProteinTranslationTable();
        Sequence rna = (Sequence) FactoryManager.getInstance().getSequenceFactory().createBasicSequence(input, AlphabetTools.RNATYPE);
        Sequence protein = tables.get(tableIndex).translator.translate(rna);
        protein.setName(input.getName() + " (translated)");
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
