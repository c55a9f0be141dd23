package com.zalvevio.api.free.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerManager;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.framework.workspace.WorkspaceViewPanel;

/** A named workspace: navigators over the data, an editor area, and its own current container. */
public interface Workspace {

    String getName();

    /** Opens the objects in their default editor in this workspace's editor area. */
    Editor edit(ClcObject[] objects);

    /** Opens the objects in the given editor instance. */
    Editor edit(ClcObject[] objects, Editor editor);

    void editMixedObjects(ClcObject[] objects);

    EditorArea getCurrentEditorArea();

    boolean containsNoEditors();

    /**
     * Returns the navigator whose getClassKey matches.
     */
    Navigator getNavigator(String classKey);

    Navigator getCurrentNavigator();

    /**
     * Each workspace has its own current container manager.
     */
    CurrentContainerManager getCurrentContainerManager();

    WorkspaceViewPanel getWorkspaceView();
}
