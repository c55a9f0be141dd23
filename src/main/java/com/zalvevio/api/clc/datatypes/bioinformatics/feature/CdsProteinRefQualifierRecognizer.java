/*
 * Recognizes a protein_id qualifier instead of a db_xref and links its whole value, with no prefix
 * removed, to a protein page shown as Protein.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

import com.zalvevio.api.free.datatypes.ClcKeyValue;

/**
 * Links the /protein_id of a coding sequence to its protein entry.
 */
final class CdsProteinRefQualifierRecognizer extends QualifierRecognizer {

    public String getReference(ClcKeyValue keyValue) {
        if (keyValue == null || !"protein_id".equalsIgnoreCase(DbXrefQualifierRecognizer.stripped(String.valueOf(keyValue.getKey()))))
            return null;
        String value = DbXrefQualifierRecognizer.stripped(String.valueOf(keyValue.getValue()));
        // Key and value are stripped the same way as in DbXrefQualifierRecognizer; an empty value
        // such as protein_id="" gives null rather than an empty reference.
        return value.length() == 0 ? null : value;
    }

    public String getUrl(String ref) {
        return "https://www.ncbi.nlm.nih.gov/protein/" + ref;
    }

    public String getShortName() {
        return "Protein";
    }
}
