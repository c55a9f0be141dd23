/*
 * Opens two stub editors in a TestWorkbench workspace through Workspace.edit. It checks that the
 * editor area, the current container and the current editor follow the last one opened, and that
 * picking a tab in the area's tabbed pane changes the current container. It then checks that
 * closing the editors cleans them up, and that closing the last one leaves the workspace empty
 * with no current editor.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.editor.Config;
import org.junit.Test;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class WorkspaceEditingTest {

    @Test
    public void editorsOpenInTheAreaAndClosingTheLastEmptiesIt() {
        TestWorkbench manager = new TestWorkbench();
        // A workspace has to be created before getCurrentWorkspace can return one.
        manager.getWorkspaceManager().createWorkspace("Default");
        Workspace workspace = manager.getWorkspaceManager().getCurrentWorkspace();
        assertTrue(workspace.containsNoEditors());

        TestEditor first = new TestEditor("first");
        TestEditor second = new TestEditor("second");
        // edit returns the editor it was given. The check below shows that it also passes this
        // workbench to the editor's init.
        assertSame(first, workspace.edit(new ClcObject[0], first));
        assertSame(second, workspace.edit(new ClcObject[0], second));
        assertSame(manager, first.manager);
        assertEquals(2, workspace.getCurrentEditorArea().getEditorList().size());
        assertSame(second, manager.getWorkspaceManager().getCurrentObjectsContainer());
        assertSame(second, manager.getEditorManager().getCurrentEditor());

        // The area is cast to Config. The first child of its view is a JTabbedPane with one tab
        // per editor, in the order they were opened, so index 0 is "first".
        Config area = (Config) workspace.getCurrentEditorArea();
        ((JTabbedPane) area.getView().getComponent(0)).setSelectedIndex(0);
        assertSame(first, manager.getWorkspaceManager().getCurrentObjectsContainer());
        ((JTabbedPane) area.getView().getComponent(0)).setSelectedIndex(1);
        // Closing an editor must call its cleanup, which sets cleanedUp.
        area.closeEditor(second);
        assertTrue(second.cleanedUp);
        assertSame(first, area.getCurrentEditor());
        assertFalse(workspace.containsNoEditors());

        // Closing the last editor empties the workspace and clears the editor manager's current
        // editor.
        area.closeEditor(first);
        assertTrue(workspace.containsNoEditors());
        assertNull(manager.getEditorManager().getCurrentEditor());
    }

    /**
     * A stub editor that records the manager given to init and whether cleanup ran. Its name also
     * serves as its class key, tooltip and side title, and it accepts any classes.
     */
    private static class TestEditor implements Editor {
        private final String name;
        private final JPanel panel = new JPanel();
        /**
         * These fields are package-visible so the test can read them directly.
         */
        WorkbenchManager manager;
        boolean cleanedUp;

        TestEditor(String name) {
            this.name = name;
        }

        public void init(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
            this.manager = manager;
        }

        public JComponent getComponent() {
            return panel;
        }

        public void cleanup() {
            cleanedUp = true;
        }

        public WorkbenchManager getManager() {
            return manager;
        }

        public ClcObject getObject() {
            return null;
        }

        public String getName() {
            return name;
        }

        public String getClassKey() {
            return name;
        }

        public String getTabToolTip() {
            return name;
        }

        public String getSideTitle() {
            return name;
        }

        public ClcIcon getMenuIcon() {
            return null;
        }

        public boolean canEdit(Class<?>[] classes) {
            return true;
        }

        public boolean isDefaultEditor() {
            return false;
        }

        public int getPreferredLocation() {
            return 0;
        }

        public boolean hasSelection() {
            return false;
        }

        public ClcObject[] getCurrentObjects() {
            return new ClcObject[0];
        }

        public void setSelected(boolean selected) {
        }

        public boolean isCleanedUp() {
            return cleanedUp;
        }
    }
}
