/*
 * Checks that StartedWorkbench.start joins a whole workbench from a data folder that does not
 * exist yet. It checks the shared instance, the created data folder, the factories, the default
 * persistence model, the import and export plug-ins, and the "Default" workspace. It also checks
 * that SaveCopyAction is in the file-close group and shows up as an item of the menu built from
 * the file top group.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;
import com.zalvevio.api.free.workbench.AlgorithmFactory;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.SaveCopyAction;
import com.zalvevio.plugins.exportplugins.CsvExportPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JMenu;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class WorkbenchStartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startCreatesDataLocationPluginsActionsAndWorkspace() throws Exception {
        // The data folder is only named here and not created, so the isDirectory check shows that
        // start creates it.
        File data = new File(folder.getRoot(), "data");
        WorkbenchManagerImpl manager = StartedWorkbench.start(data);
        assertSame(manager, WorkbenchManager.getSharedInstance());
        assertTrue(data.isDirectory());
        assertNotNull(FactoryManager.getInstance());
        assertTrue(AlgorithmFactory.getInstance() instanceof AlgorithmFactoryImpl);
        assertNotNull(PersistenceModelManager.getInstance().getDefaultPersistenceModel());
        // A newly built CSV plug-in must accept the general tabular class once the workbench has
        // started.
        assertTrue(new CsvExportPlugin().canExport(new Class<?>[] {GeneralClcTabular.class}));
        assertFalse(manager.getImportPluginManager().getAllImportPlugins(manager).isEmpty());
        assertFalse(manager.getExportPluginManager().getAllExportPlugins().isEmpty());
        assertEquals("Default", manager.getWorkspaceManager().getCurrentWorkspace().getName());
        // If several actions are SaveCopyAction, the loop keeps the last one it finds.
        ClcAction saveCopy = null;
        for (ClcAction action : manager.getActionManager().getActions()) {
            if (action instanceof SaveCopyAction) {
                saveCopy = action;
            }
        }
        assertNotNull(saveCopy);
        assertTrue(StaticActionGroupDefinitions.FILE_CLOSE_GROUP.getContainedActions().contains(saveCopy));
        // The close group's actions must appear directly as items of the menu built from the top
        // group.
        JMenu fileMenu = StaticActionGroupDefinitions.FILE_TOP_GROUP.createMenu();
        boolean inMenu = false;
        for (int i = 0; i < fileMenu.getItemCount(); i++) {
            // JMenu.getItem gives null for entries that are not menu items, such as separators, so
            // those entries are passed over.
            inMenu |= fileMenu.getItem(i) != null && fileMenu.getItem(i).getAction() == saveCopy;
        }
        assertTrue(inMenu);
    }
}
