/*
 * Matches db_xref values prefixed dbSTS: or UniSTS: and links both to a nucleotide record URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links dbSTS cross-references.
 */
final class StsDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    StsDbQualifierRecognizer() {
        super("dbSTS", "https://www.ncbi.nlm.nih.gov/nuccore/", "dbSTS", "UniSTS");
    }
}
