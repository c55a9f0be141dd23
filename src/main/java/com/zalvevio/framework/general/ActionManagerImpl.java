package com.zalvevio.framework.general;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.navigation.NavigatorListener;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceManagerListener;
import com.zalvevio.api.free.workbench.ActionManager;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.workbench.WorkspaceManager;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The workbench's actions by class key, the action groups that plug-ins add, and the clipboard actions. The actions
 * are enabled by whether they apply to the current objects.
 */
class ActionManagerImpl implements ActionManager {

    /**
     * Holds every registered action in order, including actions whose class key was already taken.
     */
    private final WorkbenchManager manager;
    private final List<ClcAction> actions = new ArrayList<ClcAction>();
    private final Map<String, ClcAction> actionsByKey = new LinkedHashMap<String, ClcAction>();
    private final List<ActionGroup> pluginGroups = new ArrayList<ActionGroup>();
    private final ClipBoardAction[] clipBoardActions;

    ActionManagerImpl(WorkbenchManager manager) {
        this.manager = manager;
        int shortcut = menuShortcutMask();
        // The order is relied on: the first three get the shortcuts in keys below, and
        // getCopyAction takes index 1.
        clipBoardActions = new ClipBoardAction[] {
                new ClipBoardAction(ClipBoardAction.KEYID_CUT, "Cut"),
                new ClipBoardAction(ClipBoardAction.KEYID_COPY, "Copy"),
                new ClipBoardAction(ClipBoardAction.KEYID_PASTE, "Paste"),
                new ClipBoardAction(ClipBoardAction.KEYID_DELETE, "Delete")};
        int[] keys = {KeyEvent.VK_X, KeyEvent.VK_C, KeyEvent.VK_V};
        for (int i = 0; i < clipBoardActions.length; i++) {
            ClipBoardAction action = clipBoardActions[i];
            action.init(manager);
            // Cut, Copy and Paste get X, C and V with the menu modifier. At i = 3, i is not below
            // keys.length (3), so Delete gets the plain Delete key.
            action.putValue(Action.ACCELERATOR_KEY, i < keys.length ? KeyStroke.getKeyStroke(keys[i], shortcut)
                    : KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
            StaticActionGroupDefinitions.EDIT_TOP_GROUP.addAction(action);
            register(action);
        }
    }

    /** The modifier of menu shortcuts on this platform (control where there is no screen). */
    static int menuShortcutMask() {
        // The headless branch is needed because Toolkit.getMenuShortcutKeyMaskEx throws a
        // HeadlessException when there is no screen.
        return GraphicsEnvironment.isHeadless() ? InputEvent.CTRL_DOWN_MASK : Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
    }

    /** Initialises the action, which adds itself to its group, and registers it under its class key. */
    void addAction(ClcAction action) {
        action.init(manager);
        register(action);
    }

    /** Keeps the action; it can be looked up by its class key unless that is empty. */
    private void register(ClcAction action) {
        actions.add(action);
        String key = action.getClassKey();
        // The first action registered under a key keeps it, so a later action with the same key is
        // enabled but cannot be looked up. Null or empty keys are never indexed.
        if (key != null && key.length() > 0 && !actionsByKey.containsKey(key)) {
            actionsByKey.put(key, action);
        }
    }

    /**
     * Follows the current objects: the selection in each workspace's navigator, and the current container (the
     * open view, or the navigator when no view is open).
     */
    void listenTo(WorkspaceManager workspaceManager) {
        workspaceManager.addCurrentContainerListener(new CurrentContainerListener() {
            public void currentContainerChanged(CurrentObjectsContainer oldContainer, CurrentObjectsContainer newContainer) {
                // Null makes updateActions take the types from the new container's objects.
                updateActions(null);
            }
        });
        workspaceManager.addWorkspaceListener(new WorkspaceManagerListener() {
            public void workspaceAdded(Workspace workspace) {
                // Only workspaces added after listenTo are followed, and only through the
                // navigator that is current when the workspace is added.
                Navigator navigator = workspace.getCurrentNavigator();
                if (navigator != null) {
                    navigator.addNavigatorListener(new NavigatorListener() {
                        public void currentObjectTypesChanged(Class[] from, Class[] to) {
                            updateActions(to);
                        }

                        public void currentObjectsChanged(ClcObject[] from, ClcObject[] to) {
                            SwingUtilities.invokeLater(new Runnable() { // after the click has moved the focus to the tree
                                public void run() {
                                    updateClipBoardActions();
                                }
                            });
                        }
                    });
                }
            }

            public void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace) {
            }

            public void workspaceRemoved(Workspace workspace) {
            }
        });
    }

    /**
     * Enables each action, except the clipboard actions, by whether it applies to the types; without types, to
     * the classes of the current container's objects.
     */
    void updateActions(Class<?>[] types) {
        // An empty array is treated like null: the classes of the current objects are used. Null
        // objects are skipped, and with no container the types are empty.
        if (types == null || types.length == 0) {
            CurrentObjectsContainer container = manager.getWorkspaceManager().getCurrentObjectsContainer();
            List<Class<?>> classes = new ArrayList<Class<?>>();
            for (ClcObject object : container == null ? new ClcObject[0] : container.getCurrentObjects()) {
                if (object != null) {
                    classes.add(object.getClass());
                }
            }
            types = classes.toArray(new Class<?>[classes.size()]);
        }
        for (ClcAction action : actions) {
            // The clipboard actions are left out here; they are updated through
            // updateClipBoardActions.
            if (!(action instanceof ClipBoardAction)) {
                action.setEnabled(action.appliesTo(types));
            }
        }
    }

    /** Makes the group that the plug-in describes, inside its parent group if it names one. */
    void addActionGroup(ActionGroupPlugin plugin) {
        ActionGroup group = new ActionGroup(manager, plugin.getName(), plugin.getClassKey(), plugin.getType(), plugin.getParent());
        pluginGroups.add(group);
    }

    public ClcAction getAction(String classKey) {
        return actionsByKey.get(classKey);
    }

    public List<ClcAction> getActions() {
        // Returns a copy, so callers cannot change the registered list.
        return new ArrayList<ClcAction>(actions);
    }

    public ActionGroup findActionGroup(String name) {
        // Plug-in groups are searched before the static menu groups, so a plug-in group wins when
        // the names are the same.
        for (ActionGroup group : pluginGroups) {
            ActionGroup found = group.findGroup(name);
            if (found != null) {
                return found;
            }
        }
        for (ActionGroup group : StaticActionGroupDefinitions.MENU_GROUPS) {
            ActionGroup found = group.findGroup(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public ClcAction getCopyAction() {
        // Index 1 is Copy, by the order set in the constructor.
        return clipBoardActions[1];
    }

    public void updateClipBoardActions() {
        for (ClipBoardAction action : clipBoardActions) {
            action.update();
        }
    }
}
