package com.zalvevio.api.free.framework.preferences;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The user's preferences, grouped by the plug-in they belong to. */
public class PreferenceManager {

    /** The preferences of one plug-in, by key. */
    public static class PreferencePlugin {
        private final String id;
        /**
         * Handed out live by getPreferences, so changes made there are the plug-in's preferences.
         */
        private final HashMap<String, Object> preferences = new HashMap<String, Object>();

        PreferencePlugin(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public HashMap<String, Object> getPreferences() {
            return preferences;
        }
    }

    /**
     * Keeps plug-ins in the order they were first asked for.
     */
    private final Map<String, PreferencePlugin> plugins = new LinkedHashMap<String, PreferencePlugin>();

    /** The preferences of the plug-in; a plug-in not seen before starts with none. */
    public synchronized PreferencePlugin getPluginById(String id) {
        // Synchronized so two first requests for the same id share one PreferencePlugin.
        PreferencePlugin plugin = plugins.get(id);
        if (plugin == null) {
            plugin = new PreferencePlugin(id);
            plugins.put(id, plugin);
        }
        return plugin;
    }
}
