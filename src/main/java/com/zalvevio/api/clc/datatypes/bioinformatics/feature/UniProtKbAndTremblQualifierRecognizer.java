/*
 * Matches db_xref values prefixed UniProtKB/TrEMBL: or TrEMBL:, using the same UniProt entry URL
 * as the Swiss-Prot recognizer.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links UniProtKB/TrEMBL cross-references.
 */
final class UniProtKbAndTremblQualifierRecognizer extends DbXrefQualifierRecognizer {

    UniProtKbAndTremblQualifierRecognizer() {
        super("UniProtKB/TrEMBL", "https://www.uniprot.org/uniprot/", "UniProtKB/TrEMBL", "TrEMBL");
    }
}
