/*
 * Runs after a feature change: recreates the editor's blocks when the node needs it, only while
 * SequenceEditorNode.flag is zero, then always updates the editor's feature types.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

class SequenceEditorNodeFeatureTypesTask implements Runnable {

	final SequenceEditorNodeListener listener;

	SequenceEditorNodeFeatureTypesTask(SequenceEditorNodeListener listener) {
		this.listener = listener;
	}

	public void run() {
		SequenceEditorNode editorNode = listener.node;
		if (SequenceEditorNode.flag == 0) {
			if (editorNode.needsBlockRecreation()) {
				listener.node.editor.recreateBlocksAndUpdateEditor();
			}
			editorNode = listener.node;
		}
		editorNode.editor.updateFeatureTypes();
	}

}
