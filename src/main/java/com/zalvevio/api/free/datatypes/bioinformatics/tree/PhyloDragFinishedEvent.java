package com.zalvevio.api.free.datatypes.bioinformatics.tree;

/**
 * A drag of a tree part finished.
 */
public final class PhyloDragFinishedEvent implements PhyloEvent {
}
