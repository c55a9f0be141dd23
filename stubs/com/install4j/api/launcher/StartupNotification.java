// Stand-in for the installer's launcher API (not served by any registry). The launcher hands files opened
// while the program runs to the registered listener; without the launcher nothing is handed on.
package com.install4j.api.launcher;

public class StartupNotification {

    public interface Listener {
        void startupPerformed(String parameters);
    }

    private static Listener listener;

    public static void registerStartupListener(Listener startupListener) {
        listener = startupListener;
    }
}
