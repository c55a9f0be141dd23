package com.zalvevio.api.base.bioinformatics.cloning;

/** Two cut sites that bound a fragment; on a circular sequence the fragment may run across the origin. */
public class CutSitePair {

    private final CutSite first;
    private final CutSite second;
    private final boolean wrapping;

    public CutSitePair(CutSite first, CutSite second, boolean allowWrapping) {
        if (!isValid(first, second, allowWrapping)) throw new IllegalArgumentException("The cut sites do not bound a fragment");
        this.first = first;
        this.second = second;
        // Records the setting, not whether the fragment actually crosses the origin.
        this.wrapping = allowWrapping;
    }

    /** @return whether the sites bound a fragment: on a linear sequence the first must lie before the second */
    public static boolean isValid(CutSite first, CutSite second, boolean allowWrapping) {
        // The sites may share a cut but must not overlap. If the first cuts at 10 and 14, a second
        // cutting at 14 and 18 passes and one cutting at 12 and 16 fails.
        return allowWrapping || first.getLastCut() <= second.getFirstCut();
    }

    public CutSite getFirst() {
        return first;
    }

    public CutSite getSecond() {
        return second;
    }

    public boolean isWrapping() {
        return wrapping;
    }
}
