package com.zalvevio.api.free.datatypes.bioinformatics.tree;

/**
 * The selection of the tree changed.
 */
public final class PhyloSelectionEvent implements PhyloEvent {
}
