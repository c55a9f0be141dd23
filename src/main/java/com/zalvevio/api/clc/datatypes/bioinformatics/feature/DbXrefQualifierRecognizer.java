/*
 * Base for recognizers of one kind of db_xref qualifier: a subclass passes a display name, a URL
 * prefix and one or more accepted database prefixes. getReference strips the key and value and
 * takes the identifier after the first matching prefix and its colon, and getUrl appends that
 * identifier to the URL prefix.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

import com.zalvevio.api.free.datatypes.ClcKeyValue;

/**
 * Recognizes a /db_xref qualifier of one database, "PREFIX:identifier", and links the identifier.
 */
abstract class DbXrefQualifierRecognizer extends QualifierRecognizer {

    private static final String DB_XREF = "db_xref";

    private final String[] prefixes;
    private final String urlPrefix;
    private final String shortName;

    DbXrefQualifierRecognizer(String shortName, String urlPrefix, String... prefixes) {
        this.shortName = shortName;
        this.urlPrefix = urlPrefix;
        this.prefixes = prefixes;
    }

    public String getReference(ClcKeyValue keyValue) {
        if (keyValue == null || !DB_XREF.equalsIgnoreCase(stripped(String.valueOf(keyValue.getKey()))))
            return null;
        String value = stripped(String.valueOf(keyValue.getValue()));
        // Prefixes are tried in order and case-insensitively, and the first one followed by ':'
        // wins; with prefix GeneID, 'geneid: 1234' gives '1234' and 'GeneID:' gives an empty
        // string.
        for (String prefix : prefixes) {
            if (value.length() > prefix.length() && value.regionMatches(true, 0, prefix, 0, prefix.length())
                    && value.charAt(prefix.length()) == ':')
                return value.substring(prefix.length() + 1).trim();
        }
        return null;
    }

    /** The value without surrounding quotes and slash. */
    static String stripped(String s) {
        // Trims, removes one leading slash, then one pair of enclosing double quotes: ' /"GO:1" '
        // becomes 'GO:1'.
        s = s.trim();
        if (s.startsWith("/"))
            s = s.substring(1);
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
            s = s.substring(1, s.length() - 1);
        return s.trim();
    }

    public String getUrl(String ref) {
        return urlPrefix + ref;
    }

    public String getShortName() {
        return shortName;
    }
}
