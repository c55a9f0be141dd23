/*
 * Holds a DNA pattern and the two fixed cut offsets that a CutSite reads to place its cuts.
 */
package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetPattern;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/** A cutter given by its DNA pattern and its two cut offsets. */
public class SimpleCutter implements Cutter {

    private final AlphabetPattern pattern;
    private final int upperCut;
    private final int lowerCut;

    public SimpleCutter(byte[] pattern, int upperCut, int lowerCut) {
        this.pattern = new AlphabetPattern(AlphabetTools.getDnaAlphabet(), pattern);
        this.upperCut = upperCut;
        this.lowerCut = lowerCut;
    }

    public AlphabetPattern pattern() {
        return pattern;
    }

    public int getUpperCut() {
        return upperCut;
    }

    public int getLowerCut() {
        return lowerCut;
    }

    /**
     * Symmetric cuts make a match on the minus strand cut where a plus strand match does: with
     * pattern length 6, upper cut 1 and lower cut 5, 1 equals 6 - 5, and CutSite puts the minus
     * strand's upper cut at 6 - 5 = 1 past the match as well.
     */
    public boolean isPalindromic() {
        return pattern.isPalindromic() && upperCut == pattern.length() - lowerCut;
    }
}
