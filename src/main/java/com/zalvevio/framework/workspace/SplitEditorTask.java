package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;

/** A task that splits the area holding an editor, if that area has no parent area. */
class SplitEditorTask implements Runnable {
	final Editor editor;
	final AreaSplitType splitType;
	final WorkspaceEditorPanel owner;

	/**
	 * Create a task for splitting to the side of an editor.
	 * 
	 * @param owner the panel owning the workspace view.
	 * @param editor the editor to split to the side of.
	 * @param splitType the type of split to do.
	 */
	SplitEditorTask(WorkspaceEditorPanel owner, Editor editor, AreaSplitType splitType) {
		this.owner = owner;
		this.editor = editor;
		this.splitType = splitType;
	}

	/** {@inheritDoc} */
	public void run() {
		EditorArea oldEditorArea = owner.getWorkspaceView().getEditorArea().getAreaForEditor(editor);
		if (oldEditorArea == null) {
			return;
		}
		if (oldEditorArea.getParentArea() != null) {
			return;
		}
		oldEditorArea.splitArea(splitType, true);
	}
}
