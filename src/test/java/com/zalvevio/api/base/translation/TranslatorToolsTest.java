package com.zalvevio.api.base.translation;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import org.junit.Test;

/**
 * Codons through the standard code: an ambiguous codon that only means one amino acid gives it,
 * a stop codon gives the stop symbol.
 */
public class TranslatorToolsTest {

    @Test
    public void codonsOfTheStandardCode() {
        // Entry 0 of the table is code number 1, the standard code.
        TranslationTableEntry standard = TranslatorTools.getRnaToProteinTranslationTable().get(0);
        assertEquals(1, standard.number);
        Alphabet rna = AlphabetTools.getRnaAlphabet();
        Alphabet protein = AlphabetTools.getProteinAlphabet();
        AbstractTranslator translator = (AbstractTranslator) standard.translator;
        assertEquals('M', protein.getCharName(translator.translate(rna.getSymbolIndices("AUG"))[0]));
        // R stands for A or G, and UUA and UUG both give L, so the ambiguous codon still
        // translates.
        assertEquals('L', protein.getCharName(translator.translate(rna.getSymbolIndices("UUR"))[0]));
        // The String overload takes the codon as text and gives a stop as '*'.
        assertEquals("*", new String(translator.translate("UAA")));
    }
}
