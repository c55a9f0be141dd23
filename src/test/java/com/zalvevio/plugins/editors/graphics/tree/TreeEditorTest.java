package com.zalvevio.plugins.editors.graphics.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.datatypes.bioinformatics.PhyloTreeReader;
import com.zalvevio.framework.general.TestWorkbench;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

import org.junit.Test;

/**
 * The tree view of a Newick tree: branch length labels, and dragging a branch's length or the root
 * along its edge, with the mouse events routed through the canvas as the scroll pane routes them.
 */
public class TreeEditorTest {

    /**
     * MouseEvent rejects a null source, so one panel serves as the source of every event.
     */
    private static final JPanel SOURCE = new JPanel();

    private static ClcMouseEvent event(int id, double x) {
        // The AWT event carries the x truncated to int, while the canvas event keeps the exact
        // double.
        return new ClcMouseEvent(new MouseEvent(SOURCE, id, 0, 0, (int) x, 20, 1, false, MouseEvent.BUTTON1), x, 20);
    }

    private static void drag(TreeEditor editor, double fromX, double toX) {
        MouseInputListener canvas = editor.getCanvas().getDispatcher();
        canvas.mousePressed(event(MouseEvent.MOUSE_PRESSED, fromX));
        canvas.mouseDragged(event(MouseEvent.MOUSE_DRAGGED, toX));
        canvas.mouseReleased(event(MouseEvent.MOUSE_RELEASED, toX));
    }

    @Test
    public void dragsBranchLengthsAndTheRoot() throws Exception {
        PhyloTree tree = new PhyloTreeReader().parse("((A:1,B:2):0.5,C:3);").get(0);
        TreeEditor editor = new TreeEditor();
        editor.init(new TestWorkbench(), new ClcObject[] { tree }, null);
        PhyloNode ab = tree.getRoot().getChildAt(0);
        PhyloNode b = ab.getChildAt(1);
        // Branch length labels are off until they are chosen as the secondary labels.
        assertNull(editor.getBranchLabel(b.getId()));
        editor.getColorSettings().setSecondary(TreeEditor.BRANCH_LENGTHS);
        assertEquals("2", editor.getBranchLabel(b.getId()));

        // without a view width the tree keeps its scale of one unit of branch length per point
        tree.getSelection().setSelection(b.getId());
        editor.setMouseMode(editor, MouseMode.DRAG_LEFT_RIGHT_MODE);
        // At one unit per point, dragging one point to the right lengthens B from 2 to 3.
        drag(editor, 100, 101);
        assertEquals(3.0, b.getBranchLength(), 1e-9);
        // The press, drag and release together make a single history entry.
        assertEquals(1, tree.getHistory().getEntries().size());

        // the root moves along the edge between its children; the edge keeps its length
        editor.setMouseMode(editor, MouseMode.DRAG_LEFT_RIGHT_MODE2);
        // The edge from AB (0.5) to C (3) is 3.5 long; one point moves the root so AB becomes 1.5
        // and C 2.0, still 3.5 in total.
        drag(editor, 100, 101);
        assertEquals(1.5, ab.getBranchLength(), 1e-9);
        assertEquals(2.0, tree.getRoot().getChildAt(1).getBranchLength(), 1e-9);
        editor.cleanup();
    }

    @Test
    public void treeWithoutNamesKeepsItsWidth() throws Exception {
        PhyloTree tree = new PhyloTreeReader().parse("((A:10,B:20):5,C:30);").get(0);
        TreeEditor editor = new TreeEditor();
        editor.init(new TestWorkbench(), new ClcObject[] { tree }, null);
        // Turning off the primary labels leaves the width to the branches alone.
        editor.getColorSettings().setPrimary(TreeEditor.NONE);
        // the drawing still reaches the farthest leaf, C at 30 units from the root
        assertTrue(editor.getCanvas().maxX >= 30);
        editor.cleanup();
    }
}
