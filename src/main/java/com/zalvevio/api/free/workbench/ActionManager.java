package com.zalvevio.api.free.workbench;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;

import java.util.List;

/** Holds the program's actions by class key and its action groups by name. */
public interface ActionManager {

    /**
     * Actions are found by class key; groups are found separately by name.
     */
    ClcAction getAction(String classKey);

    List<ClcAction> getActions();

    ActionGroup findActionGroup(String name);

    ClcAction getCopyAction();

    /** Re-reads the enabled state of the cut, copy, paste and delete actions from the focused component. */
    void updateClipBoardActions();
}
