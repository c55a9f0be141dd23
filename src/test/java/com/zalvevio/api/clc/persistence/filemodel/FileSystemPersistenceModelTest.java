/*
 * Drives a folder-backed persistence model over a temporary directory. Each container is a real
 * directory, and the model keeps its own child order, which a second model on the same root reads
 * back. Moves, renames and removals act both on disk and in the tree, and a listener records
 * inserts and removals. The other tests check that a handle taken before a move still works, that
 * export copies a folder's contents, and that removing a structure from another model fails.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSystemPersistenceModelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects child names in the order list() yields them.
     */
    private static List<String> names(PersistenceContainer c) throws PersistenceException {
        List<String> names = new ArrayList<String>();
        for (Iterator<PersistenceStructure> it = c.list(); it.hasNext();) {
            names.add(it.next().getName());
        }
        return names;
    }

    @Test
    public void foldersAreCreatedOrderedSortedMovedAndRemoved() throws Exception {
        File root = tmp.getRoot();
        FileSystemPersistenceModel model = new FileSystemPersistenceModel(root);
        final List<String> told = new ArrayList<String>();
        // The listener only records a tag per event; the end of the test checks just two of them.
        model.addListener(new PersistenceListener() {
            public void contentChanged(PersistenceStructure source) {
                told.add("content");
            }

            public void metaDataChanged(PersistenceStructure source) {
                told.add("meta");
            }

            public void inserted(PersistenceContainer source, PersistenceStructure[] inserted, PersistenceStructure before) {
                told.add("inserted " + inserted[0].getName());
            }

            public void removed(PersistenceContainer source, PersistenceStructure[] removed) {
                told.add("removed " + removed[0].getName());
            }
        });

        // The third argument is the sibling to insert before, and null appends at the end. B, then
        // A, then C before B gives C, B, A.
        PersistenceContainer b = model.createContainerBefore("B", null, null);
        PersistenceContainer a = model.createContainerBefore("A", null, null);
        model.createContainerBefore("C", null, b);
        assertEquals("kept in the order they were put", List.of("C", "B", "A"), names(model));
        assertTrue(new File(root, "B").isDirectory());

        // sort(null) puts the children in name order; the check against a new model on the same
        // root shows the order is stored, not just held in memory.
        model.sort(null);
        assertEquals(List.of("A", "B", "C"), names(model));
        assertEquals("a new model reads the same order", List.of("A", "B", "C"), names(new FileSystemPersistenceModel(root)));

        // Moving A into B leaves B and C at the root, A under B, and a directory B/A on disk.
        b.moveBefore(a, null, null);
        assertEquals(List.of("B", "C"), names(model));
        assertEquals(List.of("A"), names(b));
        assertTrue(new File(new File(root, "B"), "A").isDirectory());

        // Fetching by id returns the very object listed under B.
        PersistenceStructure movedA = b.list().next();
        assertSame(movedA, model.fetch(movedA.getId()));

        // After the rename, the root lists C before D.
        model.renameChild(b, "D");
        assertEquals(List.of("C", "D"), names(model));

        // The root folder C has the id folder:/C.
        PersistenceStructure c = model.fetch("folder:/C");
        model.remove(c, null);
        assertEquals(List.of("D"), names(model));
        // Only the insertion of B and the removal of C are checked among the recorded events.
        assertTrue(told.contains("inserted B"));
        assertTrue(told.contains("removed C"));
    }

    /** A folder listed before its parent moved follows it to the new place. */
    @Test
    public void subFolderListedBeforeAMoveWorksAfterIt() throws Exception {
        FileSystemPersistenceModel model = new FileSystemPersistenceModel(tmp.getRoot());
        // x is obtained before its parent A moves.
        PersistenceContainer a = model.createContainerBefore("A", null, null);
        PersistenceContainer x = a.createContainerBefore("X", null, null);
        PersistenceContainer b = model.createContainerBefore("B", null, null);
        b.moveBefore(a, null, null);
        // Creating Y through the old handle x lands at B/A/X/Y, so x follows A's new path.
        x.createContainerBefore("Y", null, null);
        assertTrue(new File(tmp.getRoot(), "B/A/X/Y").isDirectory());
    }

    /** Exporting a folder copies what it holds, not just an empty folder. */
    @Test
    public void exportedFolderKeepsItsContents() throws Exception {
        FileSystemPersistenceModel model = new FileSystemPersistenceModel(tmp.newFolder("data"));
        PersistenceContainer a = model.createContainerBefore("A", null, null);
        a.createContainerBefore("X", null, null);
        File target = tmp.newFolder("out");
        // The export must bring the subfolder X along, not just an empty A.
        model.export(a, target, null);
        assertTrue(new File(target, "A/X").isDirectory());
    }

    @Test(expected = PersistenceException.class)
    public void removingWhatIsNotThereFails() throws Exception {
        FileSystemPersistenceModel model = new FileSystemPersistenceModel(tmp.getRoot());
        // other belongs to a second model with another root, so removing it through the first
        // model throws PersistenceException.
        PersistenceContainer other = new FileSystemPersistenceModel(tmp.newFolder("other")).createContainerBefore("X", null, null);
        model.remove(other, null);
    }
}
