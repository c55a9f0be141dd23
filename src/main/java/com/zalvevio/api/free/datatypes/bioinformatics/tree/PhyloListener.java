package com.zalvevio.api.free.datatypes.bioinformatics.tree;

/**
 * Is told of the events of a {@link PhyloTree}.
 */
public interface PhyloListener {

    /**
     * @param isCompoundSubEvent whether the event is one of a compound event fired in turn.
     */
    void eventOccurred(PhyloEvent event, boolean isCompoundSubEvent);
}
