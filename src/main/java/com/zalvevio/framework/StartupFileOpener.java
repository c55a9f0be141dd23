/*
 * Takes the parameter line of a later launch, splits it into file names and opens each one with
 * FileOpener, then brings the main window to the front.
 */
package com.zalvevio.framework;

import com.install4j.api.launcher.StartupNotification;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

/** Opens the files that the launcher hands on while the program runs (a second start with files). */
public class StartupFileOpener implements StartupNotification.Listener {

    private final WorkbenchManager manager;

    public StartupFileOpener(WorkbenchManager manager) {
        this.manager = manager;
    }

    public void startupPerformed(String parameters) {
        for (String file : splitParameters(parameters)) {
            try {
                FileOpener.open(file);
            } catch (Exception ex) {
                // Each failure goes to the handler registered for its exception class, and the
                // remaining files are still opened.
                manager.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
            }
        }
        if (manager.getMainFrame() != null) {
            manager.getMainFrame().toFront();
        }
    }

    /** Splits the launcher's parameter line at spaces, keeping quoted file names whole. */
    static List<String> splitParameters(String parameters) {
        List<String> result = new ArrayList<String>();
        if (parameters == null) {
            return result;
        }
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        // Quote characters only switch the quoted state and are dropped, so a b "c d" gives [a, b,
        // c d]. Runs of spaces give no empty names, and an unclosed quote keeps the rest of the
        // line, spaces included, in one name.
        for (char c : parameters.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                if (current.length() > 0) {
                    result.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            result.add(current.toString());
        }
        return result;
    }
}
