/*
 * Holds two search options and turns the ambiguity option into one of two shared query-to-regex
 * matchers.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The options of a search for sequence: whether the minus strand is searched too, and whether
 * ambiguity codes in the query match the residues they stand for.
 */
public class AdvancedSequenceSearchModel {

    /**
     * Maps each nucleotide ambiguity code to the residues it stands for. T and U share "TU", so
     * DNA and RNA letters match each other.
     */
    private static final Map<Character, String> IUPAC = new HashMap<Character, String>();

    static {
        IUPAC.put('A', "A");
        IUPAC.put('C', "C");
        IUPAC.put('G', "G");
        IUPAC.put('T', "TU");
        IUPAC.put('U', "TU");
        IUPAC.put('R', "AG");
        IUPAC.put('Y', "CTU");
        IUPAC.put('S', "GC");
        IUPAC.put('W', "ATU");
        IUPAC.put('K', "GTU");
        IUPAC.put('M', "AC");
        IUPAC.put('B', "CGTU");
        IUPAC.put('D', "AGTU");
        IUPAC.put('H', "ACTU");
        IUPAC.put('V', "ACG");
        IUPAC.put('N', "ACGTU");
    }

    /**
     * Upper-cases the query and quotes it as a whole, so regex metacharacters in the query only
     * match themselves.
     */
    private static final Searcher.SymbolMatcher LITERAL = new Searcher.SymbolMatcher() {
        public String toRegex(String query) {
            return Pattern.quote(query.toUpperCase());
        }
    };

    /**
     * Expands codes with several residues to a character class that also holds the code itself,
     * and quotes characters missing from the table. For example, "ARN" becomes A[AGR][ACGTUN].
     */
    private static final Searcher.SymbolMatcher AMBIGUOUS = new Searcher.SymbolMatcher() {
        public String toRegex(String query) {
            StringBuilder regex = new StringBuilder();
            for (char c : query.toUpperCase().toCharArray()) {
                String bases = IUPAC.get(c);
                if (bases == null) {
                    regex.append(Pattern.quote(String.valueOf(c)));
                } else if (bases.length() == 1) {
                    regex.append(bases);
                } else {
                    regex.append('[').append(bases).append(c).append(']');
                }
            }
            return regex.toString();
        }
    };

    private boolean includeNegativeStrand = false;
    private boolean ambiguityAllowed = false;

    public boolean includeNegativeStrand() {
        return includeNegativeStrand;
    }

    public void setIncludeNegativeStrand(boolean includeNegativeStrand) {
        this.includeNegativeStrand = includeNegativeStrand;
    }

    public boolean isAmbiguityAllowed() {
        return ambiguityAllowed;
    }

    public void setAmbiguityAllowed(boolean ambiguityAllowed) {
        this.ambiguityAllowed = ambiguityAllowed;
    }

    /** Expands ambiguity codes when they are allowed, and matches the query literally otherwise. */
    public Searcher.SymbolMatcher getSymbolMatcher() {
        // The two matchers are stateless constants shared by every model, so switching returns a
        // new instance neither time.
        return ambiguityAllowed ? AMBIGUOUS : LITERAL;
    }
}
