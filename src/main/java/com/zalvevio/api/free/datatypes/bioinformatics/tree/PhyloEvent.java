package com.zalvevio.api.free.datatypes.bioinformatics.tree;

/**
 * A change of a {@link PhyloTree} or of its selection.
 */
public interface PhyloEvent {
}
