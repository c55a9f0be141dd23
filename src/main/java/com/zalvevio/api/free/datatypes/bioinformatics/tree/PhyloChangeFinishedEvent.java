package com.zalvevio.api.free.datatypes.bioinformatics.tree;

/**
 * The changes of a compound event are all told.
 */
public final class PhyloChangeFinishedEvent implements PhyloEvent {
}
