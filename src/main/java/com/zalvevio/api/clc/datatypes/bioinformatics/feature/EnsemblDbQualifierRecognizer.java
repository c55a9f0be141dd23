/*
 * Matches db_xref values prefixed Ensembl: and appends the identifier to an Ensembl ID URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links Ensembl cross-references.
 */
final class EnsemblDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    EnsemblDbQualifierRecognizer() {
        super("Ensembl", "https://www.ensembl.org/id/", "Ensembl");
    }
}
