package com.zalvevio.api.free.actions.framework;

/** Describes an action group that a plug-in adds; the action manager makes the group from it. */
public abstract class ActionGroupPlugin {

    public abstract String getClassKey();

    public abstract String getName();

    public abstract double getVersion();

    /** The group the new group goes into, or null for a group of its own. */
    public abstract ActionGroup getParent();

    /**
     * AREATYPE puts the group's actions into its parent's menu between separators instead of into
     * a sub menu.
     */
    public abstract ActionGroup.GroupType getType();

    public abstract boolean appliesTo(Class<?>[] classes);
}
