/*
 * Provides a menu-only help action whose subclasses supply a help-set path and a mnemonic key.
 * When init runs, the base init happens first. The help set is then located through the workbench
 * class loader, and a broker for it is built, sized 800x600 and centred on screen. Finally the
 * action registers itself in the help menu group. Executing the action passes the event to a
 * context-sensitive help display bound to that broker, so init must run before execute.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JComponent;

public abstract class AbstractHelpSetAction extends ClcAction {
    private static final long serialVersionUID = -2700457265550856448L;

	public boolean appliesTo(Class[] selectedClasses) {
		return true;
	}
	
    /** HelpBroker object used to display the help set.*/
    private HelpBroker helpBroker;

    protected abstract int getMnemonicKey();
    protected abstract String getHelpSetPath();

    /**
     * Builds the help broker once, from init; execute later reads it.
     */
    private void initHelpBroker() {
		String helpSetPath = getHelpSetPath();
		final ClassLoader manLoader = WorkbenchManager.class.getClassLoader();
		
		try {
			final URL helpURL = HelpSet.findHelpSet(manLoader, helpSetPath);
			final HelpSet hs = new HelpSet(null, helpURL);

			helpBroker = hs.createHelpBroker();
			helpBroker.setSize(new Dimension(800,600));
			final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// The top-left corner is half the screen minus half the window; a 1920x1080 screen
			// gives (960-400, 540-300) = (560, 240).
			helpBroker.setLocation(new Point((int)(screenSize.getWidth() / 2 - 800/2), (int)(screenSize.getHeight() / 2 - 600/2)));
	    } catch (Exception ee) {
	    	// If finding or loading the help set fails, an error dialog is shown on the main frame
	    	// and no broker is assigned.
	    	ClcMessages.showError(getManager().getMainFrame(), strings[3], strings[2], ee, BugSubmission.CLC_URL);
	    }

    }

    public void init(WorkbenchManager manager) {
    	super.init(manager);
    	// Runs after super.init because the error path needs getManager() for its parent frame.
    	initHelpBroker();

        putValue(strings[0], new Integer(getMnemonicKey()));
        StaticActionGroupDefinitions.HELP_HELP.addAction(this);

    }

    protected void execute(final ActionEvent e) {
        new CSH.DisplayHelpFromSource(helpBroker).actionPerformed(e);
    }

    public boolean isInToolBar() {
        return false;
    }

    public boolean isInMenu() {
        return true;
    }

    public JComponent getToolbarComponent() {
        return null;
    }

    public ClcIcon createIcon() {
        return new DefaultClcIcon(strings[1]);
    }

    /** Reverses the XOR encoding of the stored text. */
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key is reused cyclically, so character i is combined with key[i % 5] here.
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    private static final int[] KEY = {108, 56, 32, 126, 24};

   private static final String[] strings = {
		decode("", KEY),
		decode("", KEY),
		decode("", KEY),
		decode("", KEY)
	};


}
