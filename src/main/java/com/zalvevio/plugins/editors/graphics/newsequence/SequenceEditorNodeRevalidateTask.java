/*
 * Runs after residues are replaced: when flag is zero and the node needs new blocks, it recreates
 * them and returns; otherwise it revalidates the existing blocks.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

class SequenceEditorNodeRevalidateTask implements Runnable {

	final SequenceEditorNodeListener listener;

	SequenceEditorNodeRevalidateTask(SequenceEditorNodeListener listener) {
		this.listener = listener;
	}

	public void run() {
		int i = SequenceEditorNode.flag;
		SequenceEditorNode editorNode = listener.node;
		if (i == 0) {
			if (editorNode.needsBlockRecreation()) {
				listener.node.editor.recreateBlocksAndUpdateEditor();
				if (i == 0) {
					return;
				}
			}
			editorNode = listener.node;
		}
		editorNode.editor.revalidateBlocksAndUpdateEditor();
	}

}
