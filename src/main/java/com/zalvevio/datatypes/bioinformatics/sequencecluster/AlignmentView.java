package com.zalvevio.datatypes.bioinformatics.sequencecluster;

/**
 * Marks a match whose positions are a view on the alignment of its parts rather than a copy of them.
 */
interface AlignmentView {
}
