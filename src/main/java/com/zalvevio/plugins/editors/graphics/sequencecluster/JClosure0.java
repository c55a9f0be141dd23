package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelNoVisualChangeEvent;

class JClosure0 implements SidePanelListener {
    private boolean lastShowSequenceEnds;
    final FreeSequenceClusterEditor editor;
    final ClusterDrawFlags flags;

    JClosure0(ClusterDrawFlags flags, FreeSequenceClusterEditor editor) {
        this.flags = flags;
        this.editor = editor;
        this.lastShowSequenceEnds = this.flags.settings.showSequenceEnds();
    }

    public void modelChanged(SidePanelModel model, SidePanelEvent event) {
        boolean controlFlag = ClusterDrawFlags.controlFlag;
        boolean noVisualChange = event instanceof SidePanelNoVisualChangeEvent;
        boolean previous;
        JClosure0 listener;
        if (!controlFlag) {
            if(noVisualChange)
                return;
            listener = this;
            if(controlFlag) {
            	listener.editor.recreateBlocksAndUpdateEditor();
            	return;
            }
            previous = listener.lastShowSequenceEnds;
        } else {
            previous = noVisualChange;
        }

        if(previous != this.flags.settings.showSequenceEnds()) {
            boolean toggled = lastShowSequenceEnds;
            if(!controlFlag) {
            	toggled = !toggled;
            }

            lastShowSequenceEnds = toggled;
            this.flags.refreshSequenceEnds();
        }
        listener = this;
        listener.editor.recreateBlocksAndUpdateEditor();
    }
}
