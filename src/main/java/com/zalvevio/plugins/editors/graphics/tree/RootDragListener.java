/*
 * Moves the root of a tree whose root has two children by dragging horizontally, shifting branch
 * length between the two root children so that their sum stays fixed. mousePressed checks the
 * mouse mode, the child count and the selection, picks a drag direction from which root child
 * holds the selected node, records the start lengths and calls draggingStart. mouseDragged
 * recomputes and clamps the first child's length and gives the rest to the second. mouseReleased
 * adds one history entry if the mouse moved. The instance fields carry state from press to drag to
 * release.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class RootDragListener extends MouseInputAdapter {
	private boolean dragEnabled = false;
	private double startX;
	private double startLength;
	/**
	 * The sum of both root children's branch lengths at press; it stays fixed during the drag, so
	 * the two lengths always add up to it.
	 */
	private double totalLength;
	/**
	 * Set to +1 when the selected node lies under the root's first child and to -1 under the
	 * second; it flips the sign of the x offset.
	 */
	private int direction = 1;
	private boolean moved = false;
	
	final TreeEditorIF editor;
	final PhyloTreeDrawer drawer;

	RootDragListener(PhyloTreeDrawer drawer, TreeEditorIF editor) {
		super();
		this.drawer = drawer;
		this.editor = editor;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		int drawCount = PhyloTreeDrawer.drawCount;
		dragEnabled = editor.getMouseMode() == MouseMode.DRAG_LEFT_RIGHT_MODE2;
		int childCount = drawer.tree.getRoot().getChildCount();
		if (drawCount == 0) {
			// With drawCount zero, exactly two root children map to 1 and any other count maps to
			// 0, so the bit test below enables the drag only for a root with two children; for
			// example, three children give 0 and disable it.
			childCount = childCount == 2 ? 1 : 0;
		}
		dragEnabled &= (childCount & 1) != 0;
		if (drawCount == 0) {
			// The selected node must exist and must not be the root itself, which the upward walk
			// below relies on.
			dragEnabled &= drawer.getSelectedAncestor() != null && drawer.getSelectedAncestor().getParent() != null;
		} else {
			dragEnabled &= drawer.getSelectedAncestor() != null;
		}
		if (drawCount == 0) {
			if (!dragEnabled) {
				return;
			}
		}
		PhyloNode current = drawer.getSelectedAncestor();
		// Find the root child that holds the selected node; dragging moves the root towards it
		if (drawCount == 0) {
			// Climbs until current is a direct child of the root; the checks above guarantee a
			// non-null starting node with a parent.
			while (current.getParent().getParent() != null) {
				current = current.getParent();
			}
			// Identity comparison: the first child gives direction +1.
			if (current.getParent().getChildAt(0) == current) {
				direction = 1;
			} else {
				direction = -1;
			}
		} else {
			if (current.getParent().getParent() != null) {
				current = current.getParent();
			}
			direction = -1;
		}
		ClcMouseEvent mouseEvent = (ClcMouseEvent) event;
		startX = mouseEvent.getDoubleX();
		startLength = drawer.tree.getRoot().getChildAt(0).getBranchLength();
		// For example, root children of 0.3 and 0.7 give startLength 0.3 and totalLength 1.0.
		totalLength = drawer.tree.getRoot().getChildAt(1).getBranchLength() + startLength;
		drawer.tree.draggingStart(labels[1]);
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
		// For example, startLength 0.3, direction -1, a drag of +20 and scale 100 give 0.3 - 0.2 =
		// 0.1.
		double newBranchlength = startLength + (direction * (endX - startX)) / drawer.getScaleX();
		int signum = (((newBranchlength) < (0)) ? (-1) : (((newBranchlength) == (0)) ? (0) : (1)));
		if (drawCount == 0) {
			// With drawCount zero, the length is clamped to the range 0 to totalLength, so -0.1
			// becomes 0 and 1.2 becomes 1.0 when the total is 1.0; the second child then never
			// goes negative.
			if (signum < 0) {
				newBranchlength = 0;
			} else if (totalLength <= newBranchlength) {
				newBranchlength = totalLength;
			}
		} else {
			if (signum >= 0) {
				newBranchlength = totalLength;
			}
		}
		// Both children are set on every drag event from the stored total, so their sum matches
		// the sum at press.
		drawer.tree.getRoot().getChildAt(0).setBranchLength(newBranchlength);
		drawer.tree.getRoot().getChildAt(1).setBranchLength(totalLength - newBranchlength);
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		int drawCount = PhyloTreeDrawer.drawCount;
		boolean enabled = dragEnabled;
		if (drawCount == 0) {
			if (!enabled) {
				return;
			}
			// The flag is cleared so that the next press must enable the drag again; history then
			// depends only on whether the mouse moved.
			dragEnabled = false;
			enabled = moved;
		}
		if (drawCount == 0) {
			if (enabled) {
				HistoryEntry entry = new HistoryEntry(labels[0]);
				drawer.tree.addHistory(entry);
			}
		} else {
			if (enabled) {
				HistoryEntry entry = new HistoryEntry(labels[0]);
				drawer.tree.addHistory(entry);
			}
		}
		// Closes the dragging opened by draggingStart in mousePressed.
		drawer.tree.draggingEnd();
	}
	
    /**
     * labels[0] names the history entry, and labels[1] names the dragging passed to draggingStart.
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
                    key = 52;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 118;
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
                    key = 52;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 118;
                    break;
            }
            charArray2[index2] = (char) (charArray2[index2] ^ key);
            index2++;
        }
        strings[1] = new String(charArray2).intern();
        labels = strings;
    }
}
