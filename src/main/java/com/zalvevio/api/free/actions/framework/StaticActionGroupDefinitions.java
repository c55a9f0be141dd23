/*
 * Builds the fixed menu groups once, when the class loads, as static constants with no workbench
 * manager. Each area group names its menu group as parent, so the ActionGroup constructor adds it
 * as that menu's child. Actions join a menu by calling addAction on one of these constants.
 */
package com.zalvevio.api.free.actions.framework;

/** The action groups that the workbench always has: its menus and the areas in them. */
public final class StaticActionGroupDefinitions {

    private StaticActionGroupDefinitions() {
    }

    /**
     * Fields are set in text order, so each menu group must come before the areas that name it; a
     * parent still null there would leave the area outside any menu.
     */
    public static final ActionGroup FILE_TOP_GROUP = new ActionGroup(null, "File", "FileTopGroup", ActionGroup.MENUTYPE, null);
    public static final ActionGroup FILE_CLOSE_GROUP = new ActionGroup(null, "Close", "FileCloseGroup", ActionGroup.AREATYPE, FILE_TOP_GROUP);
    public static final ActionGroup EDIT_TOP_GROUP = new ActionGroup(null, "Edit", "EditTopGroup", ActionGroup.MENUTYPE, null);
    public static final ActionGroup EDIT_ORGANIZE_GROUP = new ActionGroup(null, "Organize", "EditOrganizeGroup", ActionGroup.AREATYPE, EDIT_TOP_GROUP);
    public static final ActionGroup TOOLBOX_TOP_GROUP = new ActionGroup(null, "Toolbox", "ToolboxTopGroup", ActionGroup.MENUTYPE, null);
    public static final ActionGroup SEARCH_TOP_GROUP = new ActionGroup(null, "Search", "SearchTopGroup", ActionGroup.MENUTYPE, null);
    public static final ActionGroup DEBUG_TOP_GROUP = new ActionGroup(null, "Debug", "DebugTopGroup", ActionGroup.MENUTYPE, null);
    public static final ActionGroup HELP_TOP_GROUP = new ActionGroup(null, "Help", "HelpTopGroup", ActionGroup.MENUTYPE, null);
    /**
     * Shares the name Help with its menu, and findGroup checks the menu before its children, so a
     * search for Help from the menu finds the menu; this area is found by its class key.
     */
    public static final ActionGroup HELP_HELP = new ActionGroup(null, "Help", "HelpHelpGroup", ActionGroup.AREATYPE, HELP_TOP_GROUP);

    /** The menus of the menu bar, in their order. */
    public static final ActionGroup[] MENU_GROUPS = {FILE_TOP_GROUP, EDIT_TOP_GROUP, TOOLBOX_TOP_GROUP, SEARCH_TOP_GROUP, HELP_TOP_GROUP};
}
