/*
 * Lets the user drag horizontally to change the branch length of the drawer's selected ancestor
 * node, and records one history entry per drag that actually moved. mousePressed captures the
 * start x and the start branch length and calls draggingStart on the tree. mouseDragged recomputes
 * the length from the x offset, scaled by the drawer's x scale. mouseReleased adds the history
 * entry and calls draggingEnd. The dragEnabled and moved flags carry state between these calls, so
 * the events must arrive in press, drag, release order.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class BranchLengthDragListener extends MouseInputAdapter {
	/**
	 * Set on each press from the editor's mouse mode and cleared on release; while drawCount is
	 * zero it gates drag and release handling.
	 */
	private boolean dragEnabled = false;
	private double startX;
	private double startBranchLength;
	/**
	 * Set by any drag event after a press; release adds a history entry only when it is true.
	 */
	private boolean moved = false;
	
	final TreeEditorIF editor;
	final PhyloTreeDrawer drawer;

	BranchLengthDragListener(PhyloTreeDrawer drawer, TreeEditorIF editor) {
		super();
		this.drawer = drawer;
		this.editor = editor;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		int drawCount = PhyloTreeDrawer.drawCount;
		// With drawCount zero, only DRAG_LEFT_RIGHT_MODE starts a drag; any other mode leaves the
		// press without effect.
		dragEnabled = editor.getMouseMode() == MouseMode.DRAG_LEFT_RIGHT_MODE;
		if (drawCount == 0) {
			if (!dragEnabled) {
				return;
			}
			// The cast needs the event to be a ClcMouseEvent, because getDoubleX is read from it;
			// a plain MouseEvent throws ClassCastException here.
			ClcMouseEvent mouseEvent = (ClcMouseEvent) event;
			startX = mouseEvent.getDoubleX();
			// getSelectedAncestor must return a node here, since its branch length is read without
			// a null check.
			startBranchLength = drawer.getSelectedAncestor().getBranchLength();
			drawer.tree.draggingStart(labels[0]);
		}
		// Reset so that a press followed directly by a release records no history.
		moved = false;
	}
	
	@Override
	public void mouseDragged(MouseEvent event) {
		int drawCount = PhyloTreeDrawer.drawCount;
		if (drawCount == 0) {
			if (!dragEnabled) {
				return;
			}
		}
		moved = true;
		ClcMouseEvent mouseEvent = (ClcMouseEvent) event;
		double endX = mouseEvent.getDoubleX();
		// Dividing by getScaleX turns the x offset into branch-length units; for example, start
		// 0.5, a drag 40 to the right and scale 100 give 0.5 + 40/100 = 0.9.
		double branchLength = startBranchLength + (endX - startX) / drawer.getScaleX();
		// The floor is zero, unless the length was already negative at press; for example, start
		// 0.3 dragged 50 left at scale 100 gives -0.2, which is clamped to 0, while a start of
		// -0.2 keeps -0.2 as its floor.
		double minBranchLength = Math.min(0, startBranchLength);
		if (drawCount == 0) {
			if (branchLength < minBranchLength) {
				branchLength = minBranchLength;
			}
			// The node is changed directly on every drag event; only the release records the
			// change in history.
			drawer.getSelectedAncestor().setBranchLength(branchLength);
		}
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		int drawCount = PhyloTreeDrawer.drawCount;
		boolean enabled = dragEnabled;
		if (drawCount == 0) {
			if (!enabled) {
				return;
			}
			dragEnabled = false;
			// From here the moved flag decides history, so a press with no drag ends without an
			// entry.
			enabled = moved;
		} 
		if (enabled) {
			HistoryEntry entry = new HistoryEntry(labels[1]);
			drawer.tree.addHistory(entry);
		}
		// Closes the dragging started at press, whether or not a history entry was added.
		drawer.tree.draggingEnd();
	}
	
    /**
     * labels[0] names the dragging passed to draggingStart, and labels[1] names the history entry.
     */
    private static final String[] labels;
    // XOR-decodes the encoded label strings
    static {
        String[] strings = new String[2];
        char[] charArray = "".toCharArray();
        int index = 0;
        while (index < charArray.length) {
            int key;
            // The XOR key repeats every five characters, chosen by the index modulo 5.
            switch (index % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 36;
                    break;
            }
            charArray[index] = (char) (charArray[index] ^ key);
            index++;
        }
        strings[0] = new String(charArray).intern();
        char[] charArray2 = "".toCharArray();
        int index2 = 0;
        while (index2 < charArray2.length) {
            int key;
            switch (index2 % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 36;
                    break;
            }
            charArray2[index2] = (char) (charArray2[index2] ^ key);
            index2++;
        }
        strings[1] = new String(charArray2).intern();
        labels = strings;
    }

}
