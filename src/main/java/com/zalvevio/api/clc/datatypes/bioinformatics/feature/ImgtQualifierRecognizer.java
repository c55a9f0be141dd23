/*
 * Matches db_xref values prefixed IMGT/LIGM: or IMGT/GENE-DB: and links both through one IMGT view
 * URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links IMGT cross-references.
 */
final class ImgtQualifierRecognizer extends DbXrefQualifierRecognizer {

    ImgtQualifierRecognizer() {
        super("IMGT", "https://www.imgt.org/ligmdb/view?id=", "IMGT/LIGM", "IMGT/GENE-DB");
    }
}
