/*
 * Matches db_xref values prefixed UniProtKB/Swiss-Prot: or the shorter Swiss-Prot: and links both
 * to one UniProt entry URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links UniProtKB/Swiss-Prot cross-references.
 */
final class UniProtKbAndSwissProtQualifierRecognizer extends DbXrefQualifierRecognizer {

    UniProtKbAndSwissProtQualifierRecognizer() {
        super("UniProtKB/Swiss-Prot", "https://www.uniprot.org/uniprot/", "UniProtKB/Swiss-Prot", "Swiss-Prot");
    }
}
