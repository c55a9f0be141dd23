package com.zalvevio.api.free.workbench;

import com.zalvevio.api.base.session.ApplicationContext;

/**
 * The workbench: the application context of the desktop program, which also hands out the main frame,
 * the workspaces, the actions and the editors.
 */
public abstract class WorkbenchManager extends ApplicationContext {

    /** Set when the program runs without the search and debug tools. */
    public static boolean CLEANMODE = false;

    /**
     * Null until setSharedInstance is called. The lean BlastAlgorithm constructor reads it, so it
     * must be set before such a search is made.
     */
    private static WorkbenchManager sharedInstance;

    public static WorkbenchManager getSharedInstance() {
        return sharedInstance;
    }

    /**
     * One instance is shared by the whole program, and a later call replaces the earlier one for
     * every caller.
     */
    protected static void setSharedInstance(WorkbenchManager manager) {
        sharedInstance = manager;
    }

    public abstract MainFrame getMainFrame();

    /** The frame the user works in now: the main frame unless an editor is shown in a frame of its own. */
    public abstract MainFrame getCurrentMainFrame();

    public abstract ActionManager getActionManager();

    public abstract WorkspaceManager getWorkspaceManager();

    public abstract EditorManager getEditorManager();
}
