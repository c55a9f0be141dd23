/*
 * Builds, on first request, the list of genetic codes from the static TABLES rows, then returns
 * that same list on every later call. Each row holds a number, a name, 64 amino acid letters and
 * 64 start flags. createEntry turns each codon position into three RNA symbol indices and fills a
 * three-level byte lookup with protein symbol indices. It also collects the codons flagged 'M' as
 * starts and wraps the lookup in a NucleotideTranslator. The cache is read and written only inside
 * the synchronized getter.
 */
package com.zalvevio.api.base.translation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The genetic codes (the NCBI translation tables) as RNA to protein translators. Codons are
 * ordered with U, C, A, G for each of the three bases, as the NCBI lists them.
 */
public final class TranslatorTools {

    /**
     * The order of these bases fixes the codon index used by every TABLES string: index i has
     * first base BASES[i / 16], second BASES[(i / 4) % 4] and third BASES[i % 4], so i = 6 is U,
     * C, A; reordering the array would shift every row out of line.
     */
    private static final char[] BASES = { 'U', 'C', 'A', 'G' };

    /** number, name, amino acids, starts ('M' start, '*' stop, '-' other) */
    private static final Object[][] TABLES = {
        { 1, "Standard",
            "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
            "---M------**--*----M---------------M----------------------------" },
        { 2, "Vertebrate Mitochondrial",
            "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSS**VVVVAAAADDEEGGGG",
            "----------**--------------------MMMM----------**---M------------" },
        { 3, "Yeast Mitochondrial",
            "FFLLSSSSYY**CCWWTTTTPPPPHHQQRRRRIIMMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
            "----------**----------------------MM---------------M------------" },
        { 4, "Mold, Protozoan, Coelenterate Mitochondrial and Mycoplasma",
            "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
            "--MM------**-------M------------MMMM---------------M------------" },
        { 5, "Invertebrate Mitochondrial",
            "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSSSSVVVVAAAADDEEGGGG",
            "---M------**--------------------MMMM---------------M------------" },
        { 6, "Ciliate, Dasycladacean and Hexamita Nuclear",
            "FFLLSSSSYYQQCC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
            "--------------*--------------------M----------------------------" },
        { 9, "Echinoderm and Flatworm Mitochondrial",
            "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIIMTTTTNNNKSSSSVVVVAAAADDEEGGGG",
            "----------**-----------------------M---------------M------------" },
        { 10, "Euplotid Nuclear",
            "FFLLSSSSYY**CCCWLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
            "----------**-----------------------M----------------------------" },
        { 11, "Bacterial and Plant Plastid",
            "FFLLSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
            "---M------**--*----M------------MMMM---------------M------------" },
        { 12, "Alternative Yeast Nuclear",
            "FFLLSSSSYY**CC*WLLLSPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
            "----------**--*----M---------------M----------------------------" },
        { 13, "Ascidian Mitochondrial",
            "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNKKSSGGVVVVAAAADDEEGGGG",
            "---M------**----------------------MM---------------M------------" },
        { 14, "Alternative Flatworm Mitochondrial",
            "FFLLSSSSYYY*CCWWLLLLPPPPHHQQRRRRIIIMTTTTNNNKSSSSVVVVAAAADDEEGGGG",
            "-----------*-----------------------M----------------------------" },
        { 15, "Blepharisma Nuclear",
            "FFLLSSSSYY*QCC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
            "----------*---*--------------------M----------------------------" },
        { 16, "Chlorophycean Mitochondrial",
            "FFLLSSSSYY*LCC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
            "----------*---*--------------------M----------------------------" },
        { 21, "Trematode Mitochondrial",
            "FFLLSSSSYY**CCWWLLLLPPPPHHQQRRRRIIMMTTTTNNNKSSSSVVVVAAAADDEEGGGG",
            "----------**-----------------------M---------------M------------" },
        { 22, "Scenedesmus obliquus Mitochondrial",
            "FFLLSS*SYY*LCC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
            "------*---*---*--------------------M----------------------------" },
        { 23, "Thraustochytrium Mitochondrial",
            "FF*LSSSSYY**CC*WLLLLPPPPHHQQRRRRIIIMTTTTNNKKSSRRVVVVAAAADDEEGGGG",
            "--*-------**--*-----------------M--M---------------M------------" },
    };

    /**
     * Stays null until the first call of getRnaToProteinTranslationTable and is then never
     * replaced; all access is inside that synchronized method, so only one list is ever built and
     * published.
     */
    private static List<TranslationTableEntry> rnaToProtein;

    private TranslatorTools() {
    }

    /** @return the genetic codes, the standard code first */
    public static synchronized List<TranslationTableEntry> getRnaToProteinTranslationTable() {
        // The null check makes the build run once; a second caller that was waiting on the lock
        // finds the list already set.
        if (rnaToProtein == null) {
            Alphabet rna = AlphabetTools.getRnaAlphabet();
            Alphabet protein = AlphabetTools.getProteinAlphabet();
            List<TranslationTableEntry> entries = new ArrayList<TranslationTableEntry>(TABLES.length);
            // Row fields are read by position and cast, so a row with a wrong type throws
            // ClassCastException here and leaves the cache null, making the next call try again;
            // entries keep TABLES order, which puts the standard code (number 1) first.
            for (Object[] table : TABLES) entries.add(createEntry(rna, protein, (Integer) table[0], (String) table[1], (String) table[2], (String) table[3]));
            // Wrapping as unmodifiable stops callers that share the cached list from changing it
            // through the returned view.
            rnaToProtein = Collections.unmodifiableList(entries);
        }
        return rnaToProtein;
    }

    /**
     * aminos and starts must each have at least 64 characters, or charAt throws; rna must give an
     * index for each of U, C, A and G, since those indices address the lookup directly.
     */
    static TranslationTableEntry createEntry(Alphabet rna, Alphabet protein, int number, String name, String aminos, String starts) {
        int size = 0;
        // The side of the lookup cube is one more than the largest index among the four bases, so
        // symbol indices can be used directly as array positions; with indices 0 to 3 the size is
        // 4.
        for (char b : BASES) size = Math.max(size, rna.getSymbolIndex(b) + 1);
        // Cells that no codon reaches keep the default 0.
        byte[][][] translation = new byte[size][size][size];
        List<byte[]> startCodons = new ArrayList<byte[]>();
        for (int i = 0; i < 64; i++) {
            byte b1 = (byte) rna.getSymbolIndex(BASES[i / 16]);
            byte b2 = (byte) rna.getSymbolIndex(BASES[(i / 4) % 4]);
            byte b3 = (byte) rna.getSymbolIndex(BASES[i % 4]);
            char amino = aminos.charAt(i);
            // The protein symbol index is narrowed to a byte for storage in the lookup.
            translation[b1][b2][b3] = (byte) protein.getSymbolIndex(amino);
            // Only 'M' marks a start codon; '*' and '-' add nothing to this list.
            if (starts.charAt(i) == 'M') startCodons.add(new byte[] { b1, b2, b3 });
        }
        TranslationTableEntry entry = new TranslationTableEntry();
        entry.number = number;
        entry.names = new String[] { name };
        entry.aminos = aminos.toCharArray();
        entry.starts = starts.toCharArray();
        entry.startCodons = startCodons;
        entry.translator = new NucleotideTranslator(rna, protein, translation);
        return entry;
    }
}
