package com.zalvevio.api.clc.util.multiplexing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One element of the layout of a tagged read, read from its start: a fixed
 * linker, a barcode (sample key), a spacer or the sequence itself. The
 * elements of a {@link MultiPlexingTagListModel} together give the regular
 * expressions that {@link MultiPlexingTools} matches the reads against: the
 * groups of {@link #getRegex()} capture the barcodes that choose the bin, the
 * groups of {@link #getRegexSequence()} capture the part of the read that is kept.
 */
public class MultiPlexingByTagLinker {

    /**
     * The label is for display only and repeats across the two families; serializeToString stores
     * name(), which is unique.
     */
    public enum LinkerType {
        MULTIPLEX_LINKER("Linker"),
        MULTIPLEX_BARCODE("Barcode"),
        MULTIPLEX_SEQUENCE("Sequence"),
        TAGCOUNT_BARCODE("Barcode"),
        TAGCOUNT_LINKER("Linker"),
        TAGCOUNT_SEQUENCE("Sequence"),
        TAGCOUNT_SPACER("Spacer");

        private final String label;

        LinkerType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /** The same types under the name the combo box models use. */
    public interface LINKER_TYPE {
        LinkerType MULTIPLEX_LINKER = LinkerType.MULTIPLEX_LINKER;
        LinkerType MULTIPLEX_BARCODE = LinkerType.MULTIPLEX_BARCODE;
        LinkerType MULTIPLEX_SEQUENCE = LinkerType.MULTIPLEX_SEQUENCE;
        LinkerType TAGCOUNT_BARCODE = LinkerType.TAGCOUNT_BARCODE;
        LinkerType TAGCOUNT_LINKER = LinkerType.TAGCOUNT_LINKER;
        LinkerType TAGCOUNT_SEQUENCE = LinkerType.TAGCOUNT_SEQUENCE;
        LinkerType TAGCOUNT_SPACER = LinkerType.TAGCOUNT_SPACER;
    }

    /**
     * Neither separator may occur in a linker, key or name, or reading it back splits the value
     * into extra fields.
     */
    private static final String FIELD_SEPARATOR = "#";
    private static final String LIST_SEPARATOR = ",";

    private LinkerType type;
    private String linker = "";
    private int fixedLength;
    private List<String> sampleKeys = new ArrayList<String>();
    private List<String> names = new ArrayList<String>();

    public MultiPlexingByTagLinker(LinkerType type) {
        this.type = type;
    }

    /**
     * Reads a linker written by {@link #serializeToString()}.
     */
    public MultiPlexingByTagLinker(String serialized) {
        // The limit -1 keeps trailing empty fields, so "X#" still has two fields. Fields past the
        // end keep their defaults. An unknown type name makes valueOf throw
        // IllegalArgumentException.
        final String[] fields = serialized.split(FIELD_SEPARATOR, -1);
        this.type = LinkerType.valueOf(fields[0]);
        if (fields.length > 1) {
            this.linker = fields[1];
        }
        // An empty length field leaves fixedLength at 0, which anyOfLength treats as any length.
        if (fields.length > 2 && fields[2].length() > 0) {
            this.fixedLength = Integer.parseInt(fields[2]);
        }
        if (fields.length > 3) {
            this.sampleKeys = split(fields[3]);
        }
        if (fields.length > 4) {
            this.names = split(fields[4]);
        }
    }

    private static List<String> split(String s) {
        // "".split would give one empty string; an empty field gives an empty list instead.
        if (s.length() == 0) {
            return new ArrayList<String>();
        }
        // Copied into an ArrayList because Arrays.asList is fixed-size, and resetBarcode calls
        // clear() on it.
        return new ArrayList<String>(Arrays.asList(s.split(LIST_SEPARATOR, -1)));
    }

    private static String join(List<String> l) {
        final StringBuilder sb = new StringBuilder();
        for (String s : l) {
            if (sb.length() > 0) {
                sb.append(LIST_SEPARATOR);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public String serializeToString() {
        // A barcode with keys AC, GT, names s1, s2 and no linker gives
        // "MULTIPLEX_BARCODE##2#AC,GT#s1,s2", with the length 2 taken from the keys.
        return type.name() + FIELD_SEPARATOR + linker + FIELD_SEPARATOR + fixedLength + FIELD_SEPARATOR
                + join(sampleKeys) + FIELD_SEPARATOR + join(names);
    }

    public LinkerType getType() {
        return type;
    }

    public String getLinker() {
        return linker;
    }

    public void setLinker(String linker) {
        this.linker = linker;
    }

    public int getFixedLength() {
        return fixedLength;
    }

    public void setFixedLength(int fixedLength) {
        this.fixedLength = fixedLength;
    }

    public List<String> getSampleKeys() {
        return Collections.unmodifiableList(sampleKeys);
    }

    public void setSampleKeys(List<String> sampleKeys) {
        this.sampleKeys = new ArrayList<String>(sampleKeys);
        // The length comes from the first key only. An empty list leaves fixedLength as it was.
        if (!this.sampleKeys.isEmpty()) {
            this.fixedLength = this.sampleKeys.get(0).length();
        }
    }

    public List<String> getNames() {
        return Collections.unmodifiableList(names);
    }

    public void setNames(List<String> names) {
        this.names = new ArrayList<String>(names);
    }

    public void resetBarcode() {
        sampleKeys.clear();
        names.clear();
    }

    /** The number of bins this element splits the reads into; 0 if it does not. */
    public int getNumberOfBins() {
        return isBarcode() ? sampleKeys.size() : 0;
    }

    private boolean isBarcode() {
        return type == LinkerType.MULTIPLEX_BARCODE || type == LinkerType.TAGCOUNT_BARCODE;
    }

    private String anyOfLength() {
        // A length of 0 or less matches any run of characters; a length of 3 gives ".{3}".
        return fixedLength > 0 ? ".{" + fixedLength + "}" : ".*";
    }

    /** The part of the regular expression whose groups capture the barcodes. */
    public String getRegex() {
        switch (type) {
            case MULTIPLEX_LINKER:
            case TAGCOUNT_LINKER:
                // quote makes regex characters in the linker match literally.
                return Pattern.quote(linker);
            case MULTIPLEX_BARCODE:
            case TAGCOUNT_BARCODE:
                // Without keys, fixedLength characters are captured whatever they are.
                if (sampleKeys.isEmpty()) {
                    return "(" + anyOfLength() + ")";
                }
                // One group per barcode element, so the order of the elements decides the group
                // numbers. Keys AC and GT give "(\QAC\E|\QGT\E)".
                final StringBuilder sb = new StringBuilder("(");
                for (int i = 0; i < sampleKeys.size(); i++) {
                    if (i > 0) {
                        sb.append('|');
                    }
                    sb.append(Pattern.quote(sampleKeys.get(i)));
                }
                return sb.append(')').toString();
            case TAGCOUNT_SEQUENCE:
            case TAGCOUNT_SPACER:
                // Spacers and sequences get no group here, so only barcodes are numbered in
                // getRegex.
                return anyOfLength();
            default:
                return ".*";
        }
    }

    /** The part of the regular expression whose groups capture the kept sequence. */
    public String getRegexSequence() {
        switch (type) {
            case MULTIPLEX_LINKER:
            case TAGCOUNT_LINKER:
                return Pattern.quote(linker);
            case MULTIPLEX_SEQUENCE:
                // Greedy, so it takes all of the read that the following elements leave over.
                return "(.*)";
            case TAGCOUNT_SEQUENCE:
                return "(" + anyOfLength() + ")";
            default:
                // Barcodes and spacers are matched here by length without a group, so only
                // sequence elements form groups.
                return anyOfLength();
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case MULTIPLEX_LINKER:
            case TAGCOUNT_LINKER:
                return type + ": " + linker;
            case MULTIPLEX_BARCODE:
            case TAGCOUNT_BARCODE:
                return type + ": " + sampleKeys.size();
            default:
                return fixedLength > 0 ? type + ": " + fixedLength : type.toString();
        }
    }
}
