/*
 * Forwards key presses and releases to PhyloTreeDrawer.updateMouseMode. While drawCount is zero,
 * it does so only when no mouse button is down in the drawer and the editor's current mode is a
 * drag mode.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TreeKeyListener extends KeyAdapter {

	final TreeEditorIF editor;
	final PhyloTreeDrawer drawer;

	TreeKeyListener(PhyloTreeDrawer drawer, TreeEditorIF editor) {
		super();
		this.drawer = drawer;
		this.editor = editor;
	}
	
	@Override
	public void keyPressed(KeyEvent event) {
		int drawCount = PhyloTreeDrawer.drawCount;
		boolean active = drawer.mouseDown;
		if (drawCount == 0) {
			// The mode is left unchanged while drawer.mouseDown is set, so a drag in progress
			// keeps its mode.
			if (active) {
				return;
			}
			active = editor.getMouseMode().isAnyDragMode();
		}
		if (!active) {
			return;
		}
		PhyloTreeDrawer.updateMouseMode(drawer, event);
	}

	@Override
	public void keyReleased(KeyEvent event) {
		int drawCount = PhyloTreeDrawer.drawCount;
		boolean active = drawer.mouseDown;
		if (drawCount == 0) {
			if (active) {
				return;
			}
			active = editor.getMouseMode().isAnyDragMode();
		}
		if (!active) {
			return;
		}
		PhyloTreeDrawer.updateMouseMode(drawer, event);
	}
}
