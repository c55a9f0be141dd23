/*
 * Matches db_xref values prefixed COSMIC: and appends the identifier to a fixed COSMIC search URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links COSMIC cross-references.
 */
final class CosmicDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    CosmicDbQualifierRecognizer() {
        super("COSMIC", "https://cancer.sanger.ac.uk/cosmic/search?q=", "COSMIC");
    }
}
