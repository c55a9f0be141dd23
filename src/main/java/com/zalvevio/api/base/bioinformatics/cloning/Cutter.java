package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetPattern;

/**
 * Something that cuts both strands of a sequence where its pattern matches, such as a
 * restriction enzyme. The cuts are given as offsets from the start of a match on the plus strand.
 */
public interface Cutter {

    /**
     * The length of the pattern mirrors the cut offsets for matches on the minus strand; see
     * CutSite.
     */
    AlphabetPattern pattern();

    /** @return the offset of the cut in the upper (plus) strand */
    int getUpperCut();

    /** @return the offset of the cut in the lower (minus) strand */
    int getLowerCut();

    /** @return whether a match on either strand gives the same cuts: the pattern is its own reverse complement and the cuts are symmetric */
    boolean isPalindromic();
}
