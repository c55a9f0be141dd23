package com.zalvevio.framework.editor;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class SplitPanelHandlerMouseListener extends MouseAdapter {
	private static final String busyMessage = decode("");
	private static final String[] languageSettings = {decodeText(""), decodeText(""), decodeText("")};
	final Config.SplitPanel splitPanel;
	final Config.SplitPanel.SplitPanelHandler handler;

	SplitPanelHandlerMouseListener(final Config.SplitPanel.SplitPanelHandler handler, final Config.SplitPanel splitPanel) {
		this.handler = handler;
		this.splitPanel = splitPanel;
	}

	@Override
	public void mouseEntered(final MouseEvent mouseEvent) {
		super.mouseEntered(mouseEvent);
		this.handler.expand();
	}

	@Override
	public void mouseExited(final MouseEvent mouseEvent) {
		super.mouseExited(mouseEvent);
		if (!this.handler.expanded) {
			this.handler.collapse();
		}
	}

	@Override
	public void mouseReleased(final MouseEvent mouseEvent) {
		super.mouseClicked(mouseEvent);
		BusyWindow.showBusyMessage(busyMessage, this.handler.splitPanel.config.framework.getMainFrame(), new Runnable() {
			@Override
			public void run() {
				if (Platform.isControlOrCommandDown(mouseEvent)) {
					try {
						final Editor initEditor = (Editor)handler.editorClass.newInstance();
						final ClcObject[] array = {handler.splitPanel.pane.getObject()};
						handler.splitPanel.config.doBottomSplit(array, initEditor);
					}
					catch (Exception ex) {
						((GuiExceptionHandler)handler.splitPanel.config.framework.getExceptionHandlerRegister().getHandler(mouseEvent.getClass())).showOperationFailedDialog(handler.splitPanel.config.framework.getMainFrame(), ex, languageSettings[1], languageSettings[2]);
					}
					return;
				}
				final Editor currentEditor = handler.splitPanel.config.getCurrentEditor();
				Editor editor = handler.splitPanel.editors.get(handler.editorClass);
				if (editor == null) {
					try {
						editor = (Editor)handler.editorClass.newInstance();
						final ClcObject[] currentObjects = handler.splitPanel.pane.getCurrentObjects();
						editor.init(handler.splitPanel.config.framework, currentObjects, handler.splitPanel.config.framework.getWorkspaceManager().getCurrentWorkspace());
						for (int i = 0; i < currentObjects.length; ++i) {
							final ClcObject clcObject = currentObjects[i];
							clcObject.decreaseUsage();
						}
						Config.addObjectListener(handler.splitPanel.config, editor);
					}
					catch (Exception ex2) {
						if (editor != null) {
							editor.cleanup();
							editor = null;
						}
						((GuiExceptionHandler)handler.splitPanel.config.framework.getExceptionHandlerRegister().getHandler(mouseEvent.getClass())).showOperationFailedDialog(handler.splitPanel.config.framework.getMainFrame(), ex2, languageSettings[1], languageSettings[2]);
					}
				}
				if (editor == null) {
					return;
				}
				handler.splitPanel.editors.put(handler.editorClass, editor);
				handler.splitPanel.remove(handler.splitPanel.pane.getComponent());
				handler.splitPanel.attachEditor(editor);
				handler.splitPanel.add(editor.getComponent(), languageSettings[0]);
				handler.splitPanel.revalidate();
				handler.splitPanel.repaint();
				handler.splitPanel.refresh();
				handler.splitPanel.config.framework.getEditorManager().setCurrentEditor(editor);
				handler.splitPanel.config.setCurrentEditor(editor);
				handler.splitPanel.config.selectEditor(editor);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						handler.splitPanel.pane.getModelView().requestFocus();
					}
				});
				for (int j = 0; j < handler.splitPanel.config.editorList.size(); ++j) {
					if (handler.splitPanel.config.editorList.get(j) == currentEditor) {
						handler.splitPanel.config.editorList.set(j, editor);
						handler.splitPanel.config.recentEditors.removeElement(currentEditor);
						handler.splitPanel.config.recentEditors.removeElement(editor);
						handler.splitPanel.config.recentEditors.push(editor);
						break;
					}
				}
			}
		});
	}

	// Decodes the obfuscated busy message.
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 49;
				break;
			default:
				key = 44;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// Decodes the obfuscated layout and dialog strings.
	private static String decodeText(final String text) {
		final char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
