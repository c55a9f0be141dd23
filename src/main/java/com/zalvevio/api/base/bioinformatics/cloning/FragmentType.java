package com.zalvevio.api.base.bioinformatics.cloning;

/** The kinds of fragment a set of cuts gives: between two cuts, or the overhang at one cut. */
public enum FragmentType {
    /**
     * A fragment bounded by two cuts.
     */
    BETWEEN,
    /**
     * The single-stranded part left at one cut.
     */
    OVERHANG
}
