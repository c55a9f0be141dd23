/*
 * Matches db_xref values prefixed MIM: and appends the number to a fixed entry URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links MIM cross-references.
 */
final class MimDbQualifierRecognizer extends DbXrefQualifierRecognizer {

    MimDbQualifierRecognizer() {
        super("MIM", "https://www.omim.org/entry/", "MIM");
    }
}
