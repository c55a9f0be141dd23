package com.zalvevio.api.base.plugin;

import com.zalvevio.api.base.session.ApplicationContext;

/** Knows where the program's plug-ins are loaded from. */
public class PluginManager {

    /** @return the class loader that loads the plug-ins and their help sets */
    public static ClassLoader getClassLoader() {
        ClassLoader loader = ApplicationContext.PLUGIN_CLASS_LOADER;
        // Falls back to this class's loader when the context sets no plug-in loader.
        return loader != null ? loader : PluginManager.class.getClassLoader();
    }
}
