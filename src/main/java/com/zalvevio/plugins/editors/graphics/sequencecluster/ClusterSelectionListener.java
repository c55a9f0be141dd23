package com.zalvevio.plugins.editors.graphics.sequencecluster;

/**
 * Told which clusters of a cluster list are selected.
 */
interface ClusterSelectionListener {

    /**
     * Gets the indices, in the cluster list, of the clusters now selected.
     */
    void updateSelection(int[] selectedIndices);
}
