/*
 * Matches db_xref values prefixed EcoGene: and appends the identifier to a fixed gene lookup URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links EcoGene cross-references.
 */
final class EcoGeneQualifierRecognizer extends DbXrefQualifierRecognizer {

    EcoGeneQualifierRecognizer() {
        super("EcoGene", "https://ecocyc.org/gene?orgid=ECOLI&id=", "EcoGene");
    }
}
