/*
 * Matches db_xref values prefixed ASAP: and appends their identifier to a fixed ASAP lookup URL.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

/**
 * Links ASAP cross-references.
 */
final class AsapQualifierRecognizer extends DbXrefQualifierRecognizer {

    AsapQualifierRecognizer() {
        super("ASAP", "https://asap.genetics.wisc.edu/asap/feature_info.php?FeatureID=", "ASAP");
    }
}
