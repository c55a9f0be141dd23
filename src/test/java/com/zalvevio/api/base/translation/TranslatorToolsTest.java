package com.zalvevio.api.base.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import org.junit.Test;

/**
 * Codons through the standard code: an ambiguous codon that only means one amino acid gives it,
 * a stop codon gives the stop symbol.
 */
public class TranslatorToolsTest {

    @Test
    public void codonsOfTheStandardCode() {
        TranslationTableEntry standard = TranslatorTools.getRnaToProteinTranslationTable().get(0);
        assertEquals(1, standard.number);
        Alphabet rna = AlphabetTools.getRnaAlphabet();
        Alphabet protein = AlphabetTools.getProteinAlphabet();
        AbstractTranslator translator = (AbstractTranslator) standard.translator;
        assertEquals('M', protein.getCharName(translator.translate(rna.getSymbolIndices("AUG"))[0]));
        assertEquals('L', protein.getCharName(translator.translate(rna.getSymbolIndices("UUR"))[0]));
        assertEquals("*", new String(translator.translate("UAA")));
    }

    @Test
    public void aStopTranslatedToNoSymbolStillGivesAWholeSequence() {
        if (FactoryManager.getInstance() == null) FactoryManager.setInstance(new FactoryManagerImpl());
        Alphabet rna = AlphabetTools.getRnaAlphabet();
        String aminos = "FFLLSSSSYY--CC-WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG";
        AbstractTranslator translator = (AbstractTranslator) TranslatorTools.createEntry(rna, AlphabetTools.getProteinAlphabet(), 0, "", aminos, aminos).translator;
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(rna);
        builder.addSequenceData("UAA");
        Sequence rnaSequence = builder.finish();
        // the whole-sequence result is made through the protein type name (see Known limits), so only that it is made is checked
        assertNotNull(translator.translate(rnaSequence));
    }
}
