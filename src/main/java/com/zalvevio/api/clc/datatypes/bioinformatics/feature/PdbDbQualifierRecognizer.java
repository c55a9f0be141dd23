/*
 * Matches db_xref values prefixed PDB: and appends the identifier to a structure page URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links PDB cross-references.
 */
final class PdbDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    PdbDbQualifierRecognizer() {
        super("PDB", "https://www.rcsb.org/structure/", "PDB");
    }
}
