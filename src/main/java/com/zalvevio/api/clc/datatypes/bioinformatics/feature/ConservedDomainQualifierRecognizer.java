/*
 * Matches db_xref values prefixed CDD: and appends the identifier to a conserved-domain lookup
 * URL, shown as CDD.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links CDD cross-references.
 */
final class ConservedDomainQualifierRecognizer extends DbXrefQualifierRecognizer {

    ConservedDomainQualifierRecognizer() {
        super("CDD", "https://www.ncbi.nlm.nih.gov/Structure/cdd/cddsrv.cgi?uid=", "CDD");
    }
}
