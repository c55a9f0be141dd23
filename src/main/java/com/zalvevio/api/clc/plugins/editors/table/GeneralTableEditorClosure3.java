package com.zalvevio.api.clc.plugins.editors.table;

/**
 * Registers the side panel listeners of the editor once it is valid.
 */
class GeneralTableEditorClosure3 implements Runnable {
	final GeneralTableEditor editor;
	final boolean showColumnSidePanel;
	final boolean resizeColumnSidePanel;

	GeneralTableEditorClosure3(GeneralTableEditor editor, boolean showColumnSidePanel,
			boolean resizeColumnSidePanel) {
		this.editor = editor;
		this.showColumnSidePanel = showColumnSidePanel;
		this.resizeColumnSidePanel = resizeColumnSidePanel;
	}

	public void run() {
		if (!editor.isValid()) {
			return;
		}
		if (showColumnSidePanel)
			editor.showColumnSidePanelModel.addSidePanelListener(
					editor.showColumnSidePanelListener, true);
		if (!resizeColumnSidePanel)
			return;
		editor.resizeSidePanelModel.addSidePanelListener(
				editor.resizeSidePanelListener, true);
	}
}
