/*
 * Matches HGNC: db_xref values; the URL prefix already ends in HGNC:, so HGNC:5 links to HGNC:5.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links HGNC cross-references.
 */
final class HugoQualifierRecognizer extends DbXrefQualifierRecognizer {

    HugoQualifierRecognizer() {
        super("HGNC", "https://www.genenames.org/data/gene-symbol-report/#!/hgnc_id/HGNC:", "HGNC");
    }
}
