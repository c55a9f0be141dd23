package com.zalvevio.plugins.editors;

class HistoryEditorClosure implements java.lang.Runnable {
	
	final com.zalvevio.plugins.editors.HistoryEditor editor;
	
	HistoryEditorClosure(com.zalvevio.plugins.editors.HistoryEditor editor)
	{
		this.editor = editor;
	}
	
	public void run() {
		this.editor.scrollPane.getVerticalScrollBar().setValue(
				(int) 0
		);
	}
}
