/*
 * Matches db_xref values prefixed GI: and appends the number to the protein page URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links GI cross-references.
 */
final class GiQualifierRecognizer extends DbXrefQualifierRecognizer {

    GiQualifierRecognizer() {
        super("GI", "https://www.ncbi.nlm.nih.gov/protein/", "GI");
    }
}
