/*
 * Checks the history view of a data object. The view must list the object's history entries newest
 * first, pick up entries recorded after it opens, and report itself cleaned up afterwards. The
 * helper reads the entry titles straight from the Swing components the view builds.
 */
package com.zalvevio.plugins.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.awt.Component;
import java.awt.Container;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class HistoryEditorTest {

    /**
     * Expects the editor's component to be a scroll pane whose view holds one JPanel per entry,
     * with the title label as each panel's first child. Children that are not JPanels are skipped.
     */
    private static List<String> entryTitles(HistoryEditor editor) {
        Container panel = (Container) ((JScrollPane) editor.getComponent()).getViewport().getView();
        List<String> titles = new ArrayList<String>();
        for (Component box : panel.getComponents()) {
            if (box instanceof JPanel) {
                titles.add(((JLabel) ((JPanel) box).getComponent(0)).getText());
            }
        }
        return titles;
    }

    @Test
    public void showsTheHistoryNewestFirstAndFollowsNewEntries() throws Exception {
        // A one-column, one-row table stands in for any object that keeps a history.
        GeneralClcTabular table = new GeneralClcTabular("t", new String[] { "a" }, "", new Serializable[][] { { "x" } });
        table.addHistory(new HistoryEntry("Imported"));
        table.addHistory(new HistoryEntry("Renamed"));
        HistoryEditor editor = new HistoryEditor();
        assertTrue(editor.canEdit(new Class<?>[] { GeneralClcTabular.class }));
        assertFalse(editor.isDefaultEditor());
        // This view is initialised without a workbench, so null is passed.
        editor.init(null, new ClcObject[] { table }, null);
        assertEquals(2, entryTitles(editor).size());
        // "Renamed" was added after "Imported", so newest-first order puts it at index 0.
        assertEquals("Renamed", entryTitles(editor).get(0));
        table.addHistory(new HistoryEntry("Trimmed"));
        // Waiting for an empty task on the Swing event thread lets any update queued there for the
        // new entry run before the titles are read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Trimmed", entryTitles(editor).get(0));
        assertEquals(3, entryTitles(editor).size());
        editor.cleanup();
        assertTrue(editor.isCleanedUp());
    }
}
