/*
 * Matches db_xref values prefixed InterPro: and appends the identifier to an InterPro entry URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links InterPro cross-references.
 */
final class InterProQualifierRecognizer extends DbXrefQualifierRecognizer {

    InterProQualifierRecognizer() {
        super("InterPro", "https://www.ebi.ac.uk/interpro/entry/InterPro/", "InterPro");
    }
}
