/*
 * Chains the standard codon table with a second translator whose table returns the second index of
 * each pair, so AUGUGG gives W.
 */
package com.zalvevio.api.base.translation;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import org.junit.Test;

public class CompoundTranslatorTest {

    @Test
    public void eachCodonIsTranslatedBeforeTheSecondTranslator() {
        Alphabet rna = AlphabetTools.getRnaAlphabet();
        Alphabet protein = AlphabetTools.getProteinAlphabet();
        byte[][] secondOfPair = new byte[protein.size()][protein.size()];
        for (byte[] row : secondOfPair)
            for (int b = 0; b < row.length; b++) row[b] = (byte) b;
        Translator codons = TranslatorTools.getRnaToProteinTranslationTable().get(0).translator;
        CompoundTranslator translator = new CompoundTranslator(codons, new NucleotideTranslator(protein, protein, secondOfPair));
        // AUG and UGG become M and W, and the pair table keeps the second of them, W.
        assertEquals("W", new String(translator.translate("AUGUGG")));
    }
}
