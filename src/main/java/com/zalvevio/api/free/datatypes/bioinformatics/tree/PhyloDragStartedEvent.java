package com.zalvevio.api.free.datatypes.bioinformatics.tree;

/**
 * A drag of a tree part started.
 */
public final class PhyloDragStartedEvent implements PhyloEvent {
}
