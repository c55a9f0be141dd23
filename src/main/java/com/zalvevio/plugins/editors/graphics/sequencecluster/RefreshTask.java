package com.zalvevio.plugins.editors.graphics.sequencecluster;

class RefreshTask implements Runnable {

    final ClusterDrawFlags.ClusterChangeListener listener;

    RefreshTask(ClusterDrawFlags.ClusterChangeListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.assemblyNode.refreshSequenceEnds();
        this.listener.assemblyNode.currentIndex = 0;
        this.listener.assemblyNode.alignmentLength = this.listener.assemblyNode.cluster.getGlobalAlignment().getLength(true);
        this.listener.assemblyNode.editor.recreateBlocksAndUpdateEditor();
        this.listener.assemblyNode.editor.updateFeatureTypes();
        ClusterDrawFlags drawFlags = this.listener.assemblyNode;
        if(!ClusterDrawFlags.controlFlag) {
            if(drawFlags.tracker != null) {
                this.listener.assemblyNode.tracker.update();
            }

            drawFlags = this.listener.assemblyNode;
        }

        drawFlags.editor.repaint();
    }
}
