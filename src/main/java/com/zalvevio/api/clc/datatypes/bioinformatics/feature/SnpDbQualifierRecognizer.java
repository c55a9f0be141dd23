/*
 * Matches dbSNP: db_xref values; the URL prefix ends in rs, so dbSNP:123 links to rs123.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links dbSNP cross-references.
 */
final class SnpDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    SnpDbQualifierRecognizer() {
        super("dbSNP", "https://www.ncbi.nlm.nih.gov/snp/rs", "dbSNP");
    }
}
