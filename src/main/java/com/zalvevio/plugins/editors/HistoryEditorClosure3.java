package com.zalvevio.plugins.editors;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.components.HyperLinkLabel;
import com.zalvevio.api.free.gui.components.JTextAreaNotPasteable;
import com.zalvevio.api.free.gui.dialog.EditDialog;

class HistoryEditorClosure3 extends HyperLinkLabel {

	final HistoryEditor editor;
	final JTextAreaNotPasteable commentArea;
	HistoryEditorClosure3(final HistoryEditor editor,final Object $anonymous0, final String $anonymous1,final JTextAreaNotPasteable commentArea) {
		super($anonymous0, $anonymous1);
		this.editor=editor;
		this.commentArea=commentArea;
	}

	private static final long serialVersionUID = -209969122324165177L;
	private static final String title=decode("");

	// reverses the XOR masking of the string constant
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 87;
					break;
				default:
					mask = 10;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	protected void linkClicked(Object link) {
		super.linkClicked(link);
		final String comment=((HistoryEntry)link).getComment();
		final EditDialog ed=new EditDialog(editor.manager.getMainFrame(),comment,title){
			private static final long serialVersionUID = 8299445701649972691L;
			@Override
			protected void confirmPressed() {
				super.confirmPressed();
				final String comment=getText();
				((HistoryEntry)link).setComment(comment);
				commentArea.setText(comment);
				editor.getObject().setDirty(true);
			}
		};
		ed.setVisible(true);
	}

}
