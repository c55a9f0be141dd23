package com.zalvevio.framework.editor;

import com.zalvevio.api.base.tools.Platform;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class AClosure13 extends MouseAdapter {
	private static final String actionName = decode("");
	final Config config;

	AClosure13(final Config config) {
		this.config = config;
	}

	@Override
	public void mousePressed(final MouseEvent mouseEvent) {
		this.config.editorAreaManager.setCurrentEditorArea(this.config);
		this.config.framework.getEditorManager().setCurrentEditor(this.config.getEditorForTab(this.config.tabbedPane.getSelectedIndex()));
		if (!mouseEvent.isPopupTrigger()) {
			return;
		}
		this.showPopup(mouseEvent);
	}

	@Override
	public void mouseReleased(final MouseEvent mouseEvent) {
		if (mouseEvent.isPopupTrigger()) {
			this.showPopup(mouseEvent);
		}
	}

	@Override
	public void mouseClicked(final MouseEvent mouseEvent) {
		if (!mouseEvent.isAltDown() && !Platform.isControlOrCommandDown(mouseEvent)) {
			return;
		}
		if (mouseEvent.getButton() == 1) {
			this.config.framework.getActionManager().getAction(actionName).actionPerformed(new ActionEvent(mouseEvent.getSource(), 0, ""));
		}
	}

	private void showPopup(final MouseEvent mouseEvent) {
		if (this.config.tabbedPane.isCoordinatesInCloseRect(mouseEvent.getX(), mouseEvent.getY())) {
			return;
		}
		this.config.framework.getActionManager().getCopyAction().setEnabled(false);
		final JPopupMenu jPopupMenu = this.config.getPopupHelper().getPopup();
		// The popup is shown two event-queue turns later.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						jPopupMenu.show(config.tabbedPane, mouseEvent.getX(), mouseEvent.getY());
					}
				});
			}
		});
	}

	// Decodes an obfuscated string constant.
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 95;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 77;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
