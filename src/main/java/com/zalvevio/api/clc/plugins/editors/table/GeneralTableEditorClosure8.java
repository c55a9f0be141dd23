package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * MouseListener for the label used to show the advanced scroll pane.
 * 
 */
class GeneralTableEditorClosure8 extends MouseAdapter {
	final GeneralTableEditor editor;
	final JLabel advLabel;

	private static final String iconNames = decode("");

	/**
	 * Reverses the XOR masking applied to the string constants.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 39;
				break;
			case 1:
				mask = 31;
				break;
			case 2:
				mask = 71;
				break;
			case 3:
				mask = 32;
				break;
			default:
				mask = 47;
				break;
			}
			cs[i] = (char) (cs[i] ^ mask);
		}
		return new String(cs).intern();
	}

	GeneralTableEditorClosure8(GeneralTableEditor editor, JLabel advLabel) {
		this.editor = editor;
		this.advLabel = advLabel;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (!editor.isValid())
			return;
		advLabel.setIcon(new DefaultClcIcon(iconNames).deriveIconVariant(
				ClcIconSize.size16, ClcIconType.HOT));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (!editor.isValid())
			return;
		advLabel.setIcon(new DefaultClcIcon(iconNames).deriveIconVariant(
				ClcIconSize.size16, ClcIconType.NORMAL));

	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!editor.isValid())
			return;
		editor.topLevelSplitPane.setTopComponent(editor.advScrollPane);
		editor.topLevelSplitPane.revalidate();
		editor.topLevelSplitPane.repaint();
	}

}
