/*
 * Reacts to events from one node's sequence. Selection changes scroll to the active position,
 * feature and residue changes schedule update tasks on Edt, and center requests center on the
 * selection's start. Each event, of any type, ends with a repaint. An event can match several of
 * these checks, since they are independent.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

class SequenceEditorNodeListener implements ObjectListener {

    final SequenceEditorNode node;

    SequenceEditorNodeListener(SequenceEditorNode node) {
        this.node = node;
    }

    public void eventOccurred(ObjectEvent event) {
		if (event instanceof SequenceSelectionChangedEvent) {
			final SequenceSelection sel = ((SequenceEvent) event).getSequence().getSelection();
			if (sel.getActivePosition() != null) {
				// Following is skipped while the drag handler's mouse button is down, and also
				// when the editor is set not to follow the selection.
				if (!node.mouseHandler.isPressed()) {
					if (node.editor.shouldFollowSelection()) {
						node.followPosition(sel.getActivePosition().position, SequenceIndexer.LOCATOR);
					}
				}
			}
		}
		if (event instanceof SequenceFeatureEvent) {
			Edt.execute(new SequenceEditorNodeFeatureTypesTask(this));
		}
		if (event instanceof SequenceResiduesReplacedEvent) {
			Edt.execute(new SequenceEditorNodeRevalidateTask(this));
		}
		if (event instanceof SequenceCenterSelectionEvent) {
			final Region region = ((SequenceCenterSelectionEvent) event).getSequence().getSelection().getRegion();
			if (region != null) {
				// Centers on the smallest index of the region's first position; an empty selection
				// is ignored.
				node.centerOnPosition(region.getFirstPos().getMin(), SequenceIndexer.LOCATOR);
			}
		}
		node.editor.repaint();
    }
}
