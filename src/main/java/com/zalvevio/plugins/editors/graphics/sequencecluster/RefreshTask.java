/*
 * Resyncs an AssemblyDrawingNode after its cluster changes: recomputes sequence ends and alignment
 * length, rebuilds editor blocks and feature types, updates reads, then repaints.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

class RefreshTask implements Runnable {

    final AssemblyDrawingNode.ClusterChangeListener listener;

    RefreshTask(AssemblyDrawingNode.ClusterChangeListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.assemblyNode.refreshSequenceEnds();
        this.listener.assemblyNode.currentIndex = 0;
        this.listener.assemblyNode.alignmentLength = this.listener.assemblyNode.cluster.getGlobalAlignment().getLength(true);
        this.listener.assemblyNode.editor.recreateBlocksAndUpdateEditor();
        this.listener.assemblyNode.editor.updateFeatureTypes();
        AssemblyDrawingNode node = this.listener.assemblyNode;
        if(!AssemblyDrawingNode.controlFlag) {
            // The reads node is optional and is updated only when present.
            if(node.readsNode != null) {
                this.listener.assemblyNode.readsNode.update();
            }

            node = this.listener.assemblyNode;
        }

        // Repainting comes last so it draws the rebuilt blocks and reads.
        node.editor.repaint();
    }
}
