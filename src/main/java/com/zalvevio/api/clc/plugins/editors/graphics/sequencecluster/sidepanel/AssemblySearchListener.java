/*
 * Callbacks for search requests that step forward or back through inconsistencies, or search by a
 * coverage value.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel;

public interface AssemblySearchListener {
    public void inconsistencySearchForward();

    public void inconsistencySearchBackward();

    public void lowCoverageSearch(int coverage);
}
