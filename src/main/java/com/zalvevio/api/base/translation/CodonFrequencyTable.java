package com.zalvevio.api.base.translation;

import com.zalvevio.api.free.datatypes.ClcObject;

/** How often each of the 64 codons is used, as counts, per thousand codons and as share of its amino acid. */
public interface CodonFrequencyTable extends ClcObject {

    String getName();

    /** @return the 64 codons, in table order */
    String[] getCodons();

    /** @return the three letter code of the amino acid the codon gives, End for a stop codon */
    String getAminoAcid(String codon);

    double getNumber(String codon);

    /**
     * This is per thousand codons of all kinds, not of the codon's amino acid; getFraction gives
     * the share within the amino acid.
     */
    double getPerThousand(String codon);

    /** @return the share of the codon among the codons of its amino acid */
    double getFraction(String codon);
}
