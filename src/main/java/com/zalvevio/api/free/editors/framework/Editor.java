package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JComponent;

/**
 * A view that shows objects in the editor area of the workbench. An editor class is registered as a
 * plug-in, created with its no-argument constructor and then given its objects with
 * {@link #init(WorkbenchManager, ClcObject[], Workspace)}.
 */
public interface Editor extends CurrentObjectsContainer {

    /**
     * Gives the editor its manager, its objects and its workspace after it has been created.
     */
    void init(WorkbenchManager manager, ClcObject[] objects, Workspace workspace);

    JComponent getComponent();

    /**
     * Frees what the editor holds when it is closed.
     */
    void cleanup();

    WorkbenchManager getManager();

    /** The object the editor shows, the first of its objects. */
    ClcObject getObject();

    String getName();

    String getClassKey();

    String getTabToolTip();

    /** The title shown above the side panel. */
    String getSideTitle();

    ClcIcon getMenuIcon();

    /** Whether the editor can show objects of the given classes. */
    boolean canEdit(Class<?>[] classes);

    /** Whether the editor is the one used when no other is asked for. */
    boolean isDefaultEditor();

    /** Where the editor stands among the editors offered for an object; lower comes first. */
    int getPreferredLocation();

    boolean hasSelection();

    /** Where the editor is shown: the workbench's main frame. */
    default EditorContext getContext() {
        // A new context is made on each call. getFrame reads the manager each time, so it follows
        // later changes.
        return new EditorContext() {
            public java.awt.Frame getFrame() {
                // The frame is null while getManager returns null.
                return getManager() == null ? null : getManager().getMainFrame();
            }
        };
    }
}
