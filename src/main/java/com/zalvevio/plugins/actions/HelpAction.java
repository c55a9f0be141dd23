/*
 * Help menu action that opens the workbench help set with the mnemonic key H; the base class does
 * the work, and this class supplies the name, key, version, mnemonic and help set path.
 */
package com.zalvevio.plugins.actions;

import java.awt.event.KeyEvent;

/**
 * Shows the workbench's help set from the Help menu.
 */
public class HelpAction extends AbstractHelpSetAction {
    private static final long serialVersionUID = 1L;
    /**
     * The help set is looked up by this relative path.
     */
    public static final String HELP_SET = "help/workbench.hs";

    protected int getMnemonicKey() {
        // H is the mnemonic key returned to the base class.
        return KeyEvent.VK_H;
    }

    protected String getHelpSetPath() {
        return HELP_SET;
    }

    public String getName() {
        return "Help Contents";
    }

    public String getClassKey() {
        return "help_contents_action";
    }

    public double getVersion() {
        return 1.0;
    }
}
