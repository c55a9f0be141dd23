/*
 * Matches db_xref values prefixed ProbeDB: or dbProbe: and links both to the same probe page.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links ProbeDB cross-references.
 */
final class ProbeDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    ProbeDbQualifierRecognizer() {
        super("ProbeDB", "https://www.ncbi.nlm.nih.gov/probe/", "ProbeDB", "dbProbe");
    }
}
