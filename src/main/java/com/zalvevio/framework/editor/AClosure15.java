package com.zalvevio.framework.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.editors.framework.Editor;

import javax.swing.SwingUtilities;

class AClosure15 extends ClcObjectListenerAdapter {
	final Editor editor;
	final Config config;

	AClosure15(final Config config, final Editor editor) {
		this.config = config;
		this.editor = editor;
	}

	@Override
	public void fieldsChanged(final ClcObject clcObject, final boolean b) {
		super.fieldsChanged(clcObject, b);
		this.refreshTab();
	}

	@Override
	public void dirtyChanged(final ClcObject clcObject, final boolean b) {
		this.refreshTab();
	}

	void refreshTab() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				final int tabIndexForEditor = config.getTabIndexForEditor(editor);
				if (tabIndexForEditor < config.tabbedPane.getTabCount() && tabIndexForEditor != -1) {
					config.tabbedPane.setIconAt(tabIndexForEditor, Config.access$2000(config, editor));
					config.tabbedPane.setTitleAt(tabIndexForEditor, config.getTabTitle(editor));
					config.tabbedPane.setToolTipTextAt(tabIndexForEditor, editor.getTabToolTip());
				}
			}
		});
	}
}
