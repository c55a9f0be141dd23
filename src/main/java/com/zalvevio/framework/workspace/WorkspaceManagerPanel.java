/*
 * Keeps the named workspaces in creation order and tracks which workspace and current-objects
 * container are current. Every workspace gets the same container and editor-area forwarders, so
 * events from any workspace come back into the static fire and change methods. Adding, removing or
 * switching a workspace notifies the listeners on a copy of their list. Each such change also
 * starts a refresher thread for the Workspace menu, unless a first workspace makes itself current
 * through setCurrentWorkspace. Switching sets the new current workspace before it runs a
 * WorkspaceChangeTask, which gets that workspace's current container and the old workspace.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceManagerListener;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.workbench.WorkspaceManager;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Holds the workspaces by name, switches between them and keeps the Workspace menu of the main frame. */
public class WorkspaceManagerPanel implements WorkspaceManager {

    /**
     * The Workspace menu is found in the menu bar by this label, so an existing menu with that
     * text is reused rather than duplicated.
     */
    static final String WORKSPACE_MENU = "Workspace";

    final WorkbenchManager workbenchManager;
    private final List<Class<? extends Navigator>> navigatorClasses;
    /**
     * A LinkedHashMap keeps creation order, which fixes both the order of getWorkspaceList and
     * which workspace removeWorkspace falls back to.
     */
    private final Map<String, WorkspaceEditorPanel> workspaces = new LinkedHashMap<String, WorkspaceEditorPanel>();
    private final List<WorkspaceManagerListener> listeners = new ArrayList<WorkspaceManagerListener>();
    private final List<CurrentContainerListener> containerListeners = new ArrayList<CurrentContainerListener>();
    /**
     * One forwarder of each kind is shared by every workspace made in createWorkspace.
     */
    private final ContainerChangeForwarder containerForwarder = new ContainerChangeForwarder(this);
    private final EditorAreaChangeForwarder areaForwarder = new EditorAreaChangeForwarder(this);
    private WorkspaceEditorPanel currentWorkspace;
    /**
     * Null until fireCurrentContainerChanged first runs; afterwards it holds the last container
     * passed to it.
     */
    private CurrentObjectsContainer currentContainer;
    /**
     * Set only by stop; volatile so that a change made on one thread is seen by the refresher
     * threads started in refreshMenu.
     */
    volatile boolean stopped;
    /**
     * Reset to 0 at the start of each saveAll, before any workspace is asked to save.
     */
    int completedCount;

    public WorkspaceManagerPanel(WorkbenchManager workbenchManager, List<Class<? extends Navigator>> navigatorClasses) {
        this.workbenchManager = workbenchManager;
        this.navigatorClasses = navigatorClasses;
    }

    /** Makes a new workspace with the program's navigators; the first one made becomes current. */
    public WorkspaceEditorPanel createWorkspace(String name) {
        WorkspaceEditorPanel workspace = new WorkspaceEditorPanel(workbenchManager, name, navigatorClasses);
        // The forwarders are attached before the workspace is stored, so its first container and
        // area events are already forwarded.
        workspace.getCurrentContainerManager().addContainerListner(containerForwarder);
        workspace.addEditorAreaListener(areaForwarder);
        workspaces.put(name, workspace);
        // Listeners hear of the new workspace before it can become current, so workspaceAdded
        // always comes before any workspaceChanged for it.
        for (WorkspaceManagerListener listener : new ArrayList<WorkspaceManagerListener>(listeners)) {
            listener.workspaceAdded(workspace);
        }
        if (currentWorkspace == null) {
            setCurrentWorkspace(name);
        } else {
            // The first workspace needs no direct refresh here, because setCurrentWorkspace leads
            // to fireCurrentWorkspaceChanged and its refresh.
            refreshMenu();
        }
        return workspace;
    }

    public void removeWorkspace(String name) {
        WorkspaceEditorPanel workspace = workspaces.get(name);
        // An unknown name is ignored, and the last remaining workspace is never removed, so at
        // least one workspace stays once one exists.
        if (workspace == null || workspaces.size() == 1) {
            return;
        }
        // The switch happens while the workspace is still in the map, so the change task sees it
        // as the old workspace. The fallback is the earliest-created other name; with A, B, C and
        // C current, removing C switches to A.
        if (workspace == currentWorkspace) {
            for (String other : workspaces.keySet()) {
                if (!other.equals(name)) {
                    setCurrentWorkspace(other);
                    break;
                }
            }
        }
        workspaces.remove(name);
        // Dispose comes before workspaceRemoved, so listeners are handed a workspace that is
        // already disposed.
        workspace.dispose();
        for (WorkspaceManagerListener listener : new ArrayList<WorkspaceManagerListener>(listeners)) {
            listener.workspaceRemoved(workspace);
        }
        refreshMenu();
    }

    public Workspace getCurrentWorkspace() {
        return currentWorkspace;
    }

    public void setCurrentWorkspace(String name) {
        WorkspaceEditorPanel workspace = workspaces.get(name);
        // Unknown names and the current workspace return early, so selecting the current workspace
        // again runs no task and notifies nobody.
        if (workspace == null || workspace == currentWorkspace) {
            return;
        }
        Workspace old = currentWorkspace;
        currentWorkspace = workspace;
        // The task runs at once on the calling thread; currentWorkspace is already the new
        // workspace when it starts.
        new WorkspaceChangeTask(this, workspace.getCurrentContainerManager().getCurrentContainer(), name, old).run();
    }

    WorkspaceEditorPanel getWorkspaceByName(String name) {
        return workspaces.get(name);
    }

    void fireCurrentWorkspaceChanged(Workspace oldWorkspace) {
        for (WorkspaceManagerListener listener : new ArrayList<WorkspaceManagerListener>(listeners)) {
            // Every listener gets the same pair: the old workspace passed in and the workspace
            // that is current now.
            listener.workspaceChanged(oldWorkspace, currentWorkspace);
        }
        refreshMenu();
    }

    public Collection<Workspace> getWorkspaceList() {
        // Returns a new list, so callers can't change the map through it and later changes to the
        // map don't show up in it.
        return new ArrayList<Workspace>(workspaces.values());
    }

    public void addWorkspaceListener(WorkspaceManagerListener listener) {
        listeners.add(listener);
    }

    public CurrentObjectsContainer getCurrentObjectsContainer() {
        return currentContainer;
    }

    public void addCurrentContainerListener(CurrentContainerListener listener) {
        containerListeners.add(listener);
    }

    /** Saves all workspaces; the handler is told once all are saved, or of the first failure. */
    public void saveAll(CanSaveObject.SaveHandler saveHandler) {
        // Every handler gets this same snapshot; a workspace created while saving is not part of
        // it.
        Collection<Workspace> list = getWorkspaceList();
        completedCount = 0;
        // One flag is shared by all handlers of this call, so each workspace's save sees whether
        // another has already failed.
        SingleBool failureFlag = new SingleBool(false);
        for (Workspace workspace : list) {
            ((WorkspaceEditorPanel) workspace).save(new WorkspaceSaveHandler(this, list, saveHandler, failureFlag));
        }
    }

    /** Stops the menu refresher; called when the program closes. */
    public void stop() {
        stopped = true;
    }

    private void refreshMenu() {
        Thread refresher = new Thread(new WorkspaceMenuRefresher(this));
        // A daemon thread, so a refresher still running can't keep the program from exiting.
        refresher.setDaemon(true);
        refresher.start();
    }

    /** The current container of the current workspace changed: tell the listeners. */
    static void fireCurrentContainerChanged(WorkspaceManagerPanel owner, CurrentObjectsContainer container) {
        CurrentObjectsContainer old = owner.currentContainer;
        // The field is updated before listeners run, so a listener that reads
        // getCurrentObjectsContainer already sees the new container. The same container passed
        // twice is still reported.
        owner.currentContainer = container;
        for (CurrentContainerListener listener : new ArrayList<CurrentContainerListener>(owner.containerListeners)) {
            listener.currentContainerChanged(old, container);
        }
    }

    /** The user moved to another editor area: its editor becomes the current container and editor. */
    static void editorAreaChanged(WorkspaceManagerPanel owner, EditorArea newArea, EditorArea oldArea) {
        // Nothing happens without a new area or a current workspace, and an area with no open
        // editor changes neither the container nor the current editor.
        if (newArea == null || owner.currentWorkspace == null) {
            return;
        }
        Editor editor = newArea.getCurrentEditor();
        if (editor != null) {
            // The editor becomes the current container of the current workspace, not necessarily
            // the workspace that raised the event.
            owner.currentWorkspace.getCurrentContainerManager().setCurrentContainer(editor);
            owner.workbenchManager.getEditorManager().setCurrentEditor(editor);
        }
    }

    /** The Workspace menu of the main frame, emptied down to its commands to make and delete workspaces. */
    static JMenu createWorkspaceMenu(final WorkspaceManagerPanel owner, final WorkbenchManager manager) {
        JMenuBar bar = manager.getMainFrame().getMenu();
        JMenu menu = null;
        // The menu count is the default, so a new Workspace menu goes at the end when there is no
        // Help menu.
        int helpIndex = bar.getMenuCount();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // Both searches keep the last matching menu, and the loop needs no early exit because
            // both indices are needed.
            if (bar.getMenu(i) != null && WORKSPACE_MENU.equals(bar.getMenu(i).getText())) {
                menu = bar.getMenu(i);
            }
            if (bar.getMenu(i) != null && StaticActionGroupDefinitions.HELP_TOP_GROUP.getName().equals(bar.getMenu(i).getText())) {
                helpIndex = i;
            }
        }
        if (menu == null) {
            menu = new JMenu(WORKSPACE_MENU);
            // Inserting at the Help index puts the new menu just before Help: with File, Edit,
            // Help it goes in at index 2 and Help moves to 3.
            bar.add(menu, helpIndex);
            bar.revalidate();
        }
        // Everything is cleared, including any workspace items added earlier, so only the two
        // commands remain on return.
        menu.removeAll();
        JMenuItem create = new JMenuItem("Create Workspace...");
        create.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String name = JOptionPane.showInputDialog(manager.getMainFrame(), "Name of the new workspace");
                // The name is checked after trimming, so cancelling the dialog, a blank name, or a
                // name already in use (also after trimming) makes nothing.
                if (name != null && name.trim().length() > 0 && owner.getWorkspaceByName(name.trim()) == null) {
                    owner.createWorkspace(name.trim());
                    // Needed because createWorkspace only makes the very first workspace current;
                    // every later one would otherwise stay in the background.
                    owner.setCurrentWorkspace(name.trim());
                }
            }
        });
        menu.add(create);
        JMenuItem delete = new JMenuItem("Delete Workspace");
        // Enabled only with two or more workspaces, which matches the rule in removeWorkspace.
        delete.setEnabled(owner.workspaces.size() > 1);
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (owner.currentWorkspace != null) {
                    owner.removeWorkspace(owner.currentWorkspace.getName());
                }
            }
        });
        menu.add(delete);
        return menu;
    }

    static JCheckBoxMenuItem createWorkspaceMenuItem(WorkspaceManagerPanel owner, WorkbenchManager manager, String name) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(name);
        // Choosing the item runs a switch action for this workspace name; the item's check state
        // is not set here.
        item.addActionListener(new WorkspaceSwitchAction(owner, manager, name));
        return item;
    }
}
