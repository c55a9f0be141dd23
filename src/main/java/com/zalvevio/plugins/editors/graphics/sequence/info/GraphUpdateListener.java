package com.zalvevio.plugins.editors.graphics.sequence.info;

/**
 * Told when the data behind a graph changed and the graph must be updated.
 */
interface GraphUpdateListener extends SequenceRestrictionInfo.ChangeHandler {

    /**
     * Called after the data changed; the graph is to be updated from the new data.
     */
    void onChanged();
}
