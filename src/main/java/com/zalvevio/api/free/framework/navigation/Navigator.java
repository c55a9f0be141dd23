package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JComponent;

/** A view in the navigation area of a workspace that lets the user browse and select stored objects. */
public interface Navigator extends CurrentObjectsContainer {

    /**
     * The key that Workspace.getNavigator(classKey) is looked up by.
     */
    String getClassKey();

    String getName();

    /**
     * Gives the navigator the manager and the workspace it belongs to.
     */
    void init(WorkbenchManager manager, Workspace workspace);

    JComponent getComponent();

    void addNavigatorListener(NavigatorListener listener);

    void removeNavigatorListener(NavigatorListener listener);

    /** Selects the stored place of the object in the navigator. */
    void setSelectedStructure(ClcObject object);
}
