/*
 * Matches db_xref values prefixed CCDS: and appends the identifier to a CCDS browse URL, shown as
 * CCDS.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links CCDS cross-references.
 */
final class CcdsQualifierRecognizer extends DbXrefQualifierRecognizer {

    CcdsQualifierRecognizer() {
        super("CCDS", "https://www.ncbi.nlm.nih.gov/CCDS/CcdsBrowse.cgi?REQUEST=CCDS&DATA=", "CCDS");
    }
}
