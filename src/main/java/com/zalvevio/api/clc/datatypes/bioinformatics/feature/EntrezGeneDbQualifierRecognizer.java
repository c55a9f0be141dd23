/*
 * Matches db_xref values prefixed GeneID: or LocusID: and links either identifier to the same gene
 * page.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links GeneID cross-references.
 */
final class EntrezGeneDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    EntrezGeneDbQualifierRecognizer() {
        super("GeneID", "https://www.ncbi.nlm.nih.gov/gene/", "GeneID", "LocusID");
    }
}
