/*
 * Matches db_xref values prefixed dbEST: and appends the identifier to a nucleotide EST URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links dbEST cross-references.
 */
final class EstDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    EstDbQualifierRecognizer() {
        super("dbEST", "https://www.ncbi.nlm.nih.gov/nucest/", "dbEST");
    }
}
