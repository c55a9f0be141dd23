/*
 * Builds a file-system data location in a temporary folder and creates two folders in it, zeta
 * before alpha, in one committed transaction. It then registers the location with the process-wide
 * PersistenceModelManager and checks that the navigator's tree model shows the location with both
 * folders. Sorting the model and reloading the node must then list the folders as alpha, zeta.
 * Because the manager is shared, the test first removes models left by other tests, and the @After
 * method removes its own model again.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.clc.persistence.filemodel.FileSystemPersistenceModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PersistenceTreeModelTest {
    /**
     * TemporaryFolder makes a new folder before each test and deletes it afterwards, so the data
     * location starts empty.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PersistenceModel model;

    @After
    public void removeModel() {
        // model is still null when the test fails before creating it, and then there is nothing to
        // unregister.
        if (model != null) {
            PersistenceModelManager.getInstance().removePersistenceModel(model);
        }
    }

    private static List<String> names(List<ModelTreeNode> nodes) {
        List<String> names = new ArrayList<String>();
        for (ModelTreeNode node : nodes) {
            names.add(node.toString());
        }
        return names;
    }

    @Test
    public void navigationTreeShowsTheFoldersOfADataLocationAndTheirSortedOrder() throws Exception {
        // The loop walks over a copy of the manager's list, so removing models does not change the
        // list being iterated.
        for (PersistenceModel other : new ArrayList<PersistenceModel>(PersistenceModelManager.getInstance().getPersistenceModels())) {
            PersistenceModelManager.getInstance().removePersistenceModel(other); // left by tests that start the workbench
        }
        model = new FileSystemPersistenceModel(folder.getRoot());
        PersistenceTransaction transaction = model.beginTransaction();
        // zeta is created before alpha so that the sort later in the test has an order to change.
        model.createContainerBefore("zeta", transaction, null);
        model.createContainerBefore("alpha", transaction, null);
        transaction.commit();
        PersistenceModelManager.getInstance().addPersistenceModel(model);

        PersistenceTreeModel tree = new PersistenceTreeModel(null, new PersistenceModelNavigator());
        tree.expandRoot();
        ModelTreeNode location = null;
        // The location node is matched by identity with the model, not by name; if none matches,
        // location stays null and the checks below have no node.
        for (ModelTreeNode node : tree.getRootChildren()) {
            if (node.getStructure() == model) {
                location = node;
            }
        }
        assertFalse(tree.isLeaf(location));
        assertEquals(2, tree.getChildCount(location));
        List<String> before = names(location.getChildren());
        // containsAll is used because the order before sorting is not asserted.
        assertTrue(before.containsAll(Arrays.asList("zeta", "alpha")));

        PersistenceTransaction sorting = model.beginTransaction();
        model.sort(sorting);
        sorting.commit();
        // The children are re-read after the sort is committed, and then compared in order, alpha
        // first.
        location.reload();
        assertEquals(Arrays.asList("alpha", "zeta"), names(location.getChildren()));
    }
}
