/*
 * Matches db_xref values prefixed taxon: and appends the taxonomy identifier to a taxonomy browser
 * URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links taxon cross-references.
 */
final class TaxonDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    TaxonDbQualifierRecognizer() {
        super("taxon", "https://www.ncbi.nlm.nih.gov/Taxonomy/Browser/wwwtax.cgi?id=", "taxon");
    }
}
