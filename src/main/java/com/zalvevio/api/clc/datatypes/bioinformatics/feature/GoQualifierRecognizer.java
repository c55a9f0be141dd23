/*
 * Matches GO: db_xref values; the URL prefix already ends in GO:, so GO:1234567 links to term
 * GO:1234567.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links GO cross-references.
 */
final class GoQualifierRecognizer extends DbXrefQualifierRecognizer {

    GoQualifierRecognizer() {
        super("GO", "https://amigo.geneontology.org/amigo/term/GO:", "GO");
    }
}
