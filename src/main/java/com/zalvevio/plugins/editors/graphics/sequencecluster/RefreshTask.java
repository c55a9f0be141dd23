package com.zalvevio.plugins.editors.graphics.sequencecluster;

class RefreshTask implements Runnable {

    final JClosure listener;

    RefreshTask(JClosure listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.flags.refreshSequenceEnds();
        this.listener.flags.currentIndex = 0;
        this.listener.flags.alignmentLength = this.listener.flags.cluster.getGlobalAlignment().getLength(true);
        this.listener.flags.editor.recreateBlocksAndUpdateEditor();
        this.listener.flags.editor.updateFeatureTypes();
        ClusterDrawFlags drawFlags = this.listener.flags;
        if(!ClusterDrawFlags.controlFlag) {
            if(drawFlags.tracker != null) {
                this.listener.flags.tracker.update();
            }

            drawFlags = this.listener.flags;
        }

        drawFlags.editor.repaint();
    }
}
