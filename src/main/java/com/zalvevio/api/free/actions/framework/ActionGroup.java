package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A named group of actions and child groups. A menu group is a menu of the menu bar, a sub menu group a
 * sub menu, and an area group a part of its parent's menu set off by separators.
 */
public class ActionGroup implements Comparable<ActionGroup> {

    /**
     * The constructor is private, so the three constants below are the only instances, and types
     * are compared with ==.
     */
    public static final class GroupType {
        private final String name;

        private GroupType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static final GroupType MENUTYPE = new GroupType("menu");
    public static final GroupType SUBMENUTYPE = new GroupType("submenu");
    public static final GroupType AREATYPE = new GroupType("area");

    /**
     * Ascending, so lower locations come first. Collections.sort is stable, so equal locations
     * keep the order the actions were added in.
     */
    private static final Comparator<ClcAction> MENU_ORDER = new Comparator<ClcAction>() {
        public int compare(ClcAction a, ClcAction b) {
            return a.getPreferredMenuLocation() - b.getPreferredMenuLocation();
        }
    };

    private final WorkbenchManager manager;
    private final String name;
    private final String classKey;
    private final GroupType type;
    private ActionGroup parent;
    private final List<ClcAction> actions = new ArrayList<ClcAction>();
    private final List<ActionGroup> childGroups = new ArrayList<ActionGroup>();

    public ActionGroup(WorkbenchManager manager, String name, String classKey, GroupType type, ActionGroup parent) {
        this.manager = manager;
        this.name = name;
        this.classKey = classKey;
        this.type = type;
        // The parent field is set through addActionGroup, which gives the group this parent only
        // if it has none yet.
        if (parent != null) {
            parent.addActionGroup(this);
        }
    }

    /** A copy of the group; with deep set the child groups are copied too, else they are shared. */
    public ActionGroup(ActionGroup source, boolean deep) {
        // No parent is passed, so the copy is attached nowhere until it is added to a group.
        this(source.manager, source.name, source.classKey, source.type, null);
        actions.addAll(source.actions);
        for (ActionGroup child : source.childGroups) {
            // A shared child keeps its original parent, since addActionGroup only sets a parent
            // that is null.
            addActionGroup(deep ? new ActionGroup(child, true) : child);
        }
    }

    public String getName() {
        return name;
    }

    public String getClassKey() {
        return classKey;
    }

    public GroupType getType() {
        return type;
    }

    public ActionGroup getParent() {
        return parent;
    }

    public synchronized void addAction(ClcAction action) {
        // An action equal to one already present is ignored.
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    public synchronized void removeAction(ClcAction action) {
        actions.remove(action);
    }

    public synchronized void addActionGroup(ActionGroup group) {
        if (!childGroups.contains(group)) {
            childGroups.add(group);
            // A group added to a second parent is listed there too, but getParent still returns
            // the first.
            if (group.parent == null) {
                group.parent = this;
            }
        }
    }

    /** The actions of this group, in their preferred menu order. */
    public synchronized List<ClcAction> getContainedActions() {
        List<ClcAction> list = new ArrayList<ClcAction>(actions);
        Collections.sort(list, MENU_ORDER);
        return list;
    }

    /** The actions of this group and of all groups below it. */
    public synchronized List<ClcAction> getContainedActionsDeep() {
        // Each group's actions are sorted only among themselves, and child groups follow in the
        // order they were added. An action in two groups appears twice.
        List<ClcAction> list = getContainedActions();
        for (ActionGroup child : childGroups) {
            list.addAll(child.getContainedActionsDeep());
        }
        return list;
    }

    public synchronized Collection<ActionGroup> getChildGroups() {
        return new ArrayList<ActionGroup>(childGroups);
    }

    /** Looks for the group of this name or class key here and below; an empty name names no group. */
    public ActionGroup findGroup(String groupName) {
        // Depth first, this group before its children, and the first match wins. A null or empty
        // name matches nothing, so the search returns null.
        if (groupName != null && groupName.length() > 0 && (groupName.equals(name) || groupName.equals(classKey))) {
            return this;
        }
        // Iterates a copy, so groups added meanwhile do not break the loop.
        for (ActionGroup child : getChildGroups()) {
            ActionGroup found = child.findGroup(groupName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public JMenu createMenu() {
        JMenu menu = new JMenu(name);
        fill(menu);
        return menu;
    }

    public JPopupMenu getPopup() {
        JPopupMenu popup = new JPopupMenu(name);
        fill(popup);
        return popup;
    }

    /** Adds the menu items of this group to the menu: sub menus for sub groups, separators around areas. */
    private void fill(JComponent menu) {
        boolean any = false;
        for (ClcAction action : getContainedActions()) {
            if (action.isInMenu()) {
                menu.add(new JMenuItem(action));
                any = true;
            }
        }
        // Children come after the actions, in the order added, not by compareTo. Groups without
        // menu items are skipped, so no empty sub menus or stray separators appear.
        for (ActionGroup child : getChildGroups()) {
            if (!child.hasMenuItems()) {
                continue;
            }
            if (child.type == AREATYPE) {
                // A separator goes only between items, so an area first in the menu gets none
                // above it. An area's items go into this menu, not a sub menu.
                if (any) {
                    addSeparator(menu);
                }
                child.fill(menu);
                any = true;
            } else {
                menu.add(child.createMenu());
                any = true;
            }
        }
    }

    /** Whether the group or a group below it has an action shown in menus. */
    public boolean hasMenuItems() {
        for (ClcAction action : getContainedActionsDeep()) {
            if (action.isInMenu()) {
                return true;
            }
        }
        return false;
    }

    private static void addSeparator(JComponent menu) {
        // fill is only given a JMenu or a JPopupMenu; any other component would fail this cast.
        if (menu instanceof JMenu) {
            ((JMenu) menu).addSeparator();
        } else {
            ((JPopupMenu) menu).addSeparator();
        }
    }

    public int compareTo(ActionGroup other) {
        // String.valueOf lets a null name compare as "null". Groups with equal names compare as
        // equal.
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }

    @Override
    public String toString() {
        return name;
    }
}
