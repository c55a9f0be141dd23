package com.zalvevio.framework.general;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.api.free.workbench.ActionManager;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.Action;
import javax.swing.KeyStroke;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The workbench's actions by class key, the action groups that plug-ins add, and the clipboard actions. */
class ActionManagerImpl implements ActionManager {

    private final WorkbenchManager manager;
    private final List<ClcAction> actions = new ArrayList<ClcAction>();
    private final Map<String, ClcAction> actionsByKey = new LinkedHashMap<String, ClcAction>();
    private final List<ActionGroup> pluginGroups = new ArrayList<ActionGroup>();
    private final ClipBoardAction[] clipBoardActions;

    ActionManagerImpl(WorkbenchManager manager) {
        this.manager = manager;
        int shortcut = menuShortcutMask();
        clipBoardActions = new ClipBoardAction[] {
                new ClipBoardAction(ClipBoardAction.KEYID_CUT, "Cut"),
                new ClipBoardAction(ClipBoardAction.KEYID_COPY, "Copy"),
                new ClipBoardAction(ClipBoardAction.KEYID_PASTE, "Paste"),
                new ClipBoardAction(ClipBoardAction.KEYID_DELETE, "Delete")};
        int[] keys = {KeyEvent.VK_X, KeyEvent.VK_C, KeyEvent.VK_V};
        for (int i = 0; i < clipBoardActions.length; i++) {
            ClipBoardAction action = clipBoardActions[i];
            action.init(manager);
            action.putValue(Action.ACCELERATOR_KEY, i < keys.length ? KeyStroke.getKeyStroke(keys[i], shortcut)
                    : KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
            StaticActionGroupDefinitions.EDIT_TOP_GROUP.addAction(action);
            register(action);
        }
    }

    /** The modifier of menu shortcuts on this platform (control where there is no screen). */
    static int menuShortcutMask() {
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
        if (key != null && key.length() > 0 && !actionsByKey.containsKey(key)) {
            actionsByKey.put(key, action);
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
        return new ArrayList<ClcAction>(actions);
    }

    public ActionGroup findActionGroup(String name) {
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
        return clipBoardActions[1];
    }

    public void updateClipBoardActions() {
        for (ClipBoardAction action : clipBoardActions) {
            action.update();
        }
    }
}
