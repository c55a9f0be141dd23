/*
 * Holds the text of a GenBank KEYWORDS line and serializes it through a KeywordsValue:
 * writeReplace writes the text and restoreState reads it back.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.KeywordsValue;

import java.io.ObjectStreamException;

/**
 * The KEYWORDS line of a GenBank entry.
 */
public final class Keywords implements Replaceable {

    static final long serialVersionUID = 1L;

    public static boolean a;

    private String keywords;

    @Deprecated
    public Keywords() {
    }

    public Keywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public String toString() {
        return keywords == null ? "" : keywords;
    }

    public boolean equals(Object o) {
        // Equality and hash both use toString, which maps null to the empty string, so null text
        // and empty text compare equal.
        return o instanceof Keywords && toString().equals(o.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public Object writeReplace() throws ObjectStreamException {
        KeywordsValue value = new KeywordsValue();
        value.keywords = keywords;
        return value;
    }

    public void restoreState(Object state) {
        keywords = ((KeywordsValue) state).keywords;
    }
}
