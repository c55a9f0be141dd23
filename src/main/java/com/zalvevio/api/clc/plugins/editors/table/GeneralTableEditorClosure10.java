package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class GeneralTableEditorClosure10 extends MouseAdapter {

	final JLabel advLabel;

	GeneralTableEditorClosure10(GeneralTableEditor owner, JLabel advLabel) {
		super();
		this.owner = owner;
		this.advLabel = advLabel;
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		if (GeneralTableEditor.alternateFlow || owner.isValid()) {
			advLabel.setIcon(new DefaultClcIcon(iconName).deriveIconVariant(ClcIconSize.size16, ClcIconType.HOT));
		}
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		if (GeneralTableEditor.alternateFlow || owner.isValid()) {
			advLabel.setIcon(new DefaultClcIcon(iconName).deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
		}
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		if (!GeneralTableEditor.alternateFlow) {
			if (!owner.isValid()) {
				return;
			}
			owner.topLevelSplitPane.setTopComponent(owner.topPanel);
			owner.topLevelSplitPane.revalidate();
		}

		owner.topLevelSplitPane.repaint();
	}

	final GeneralTableEditor owner;

	private static final String iconName = "".intern();
}
