/*
 * Receives mouse press and release events together with the PhyloNode they concern.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;

import java.awt.event.MouseEvent;

public interface PhyloNodeMouseListener {
	
	public void nodePressed(PhyloNode phyloNode, MouseEvent event);
	public void nodeReleased(PhyloNode phyloNode, MouseEvent event);

}
