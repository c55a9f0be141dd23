package com.zalvevio.api.clc.datatypes.bioinformatics.motif;

/**
 * How the text of a motif is read: as a simple IUPAC motif, as a Java regular expression or as a
 * ProSite pattern.
 */
public enum MotifType {

    SIMPLE("Simple motif"),
    JAVA_REGULAR_EXPRESSION("Java regular expression"),
    PROSITE("ProSite regular expression");

    private final String name;

    private MotifType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the type of the given name; a simple motif for an unknown name
     */
    public static MotifType getType(String name) {
        for (MotifType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return SIMPLE;
    }
}
