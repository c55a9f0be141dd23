package com.zalvevio.api.base.io;

import com.zalvevio.api.base.session.ApplicationContext;

import java.io.File;
import java.util.List;

/** Holds the import plug-ins and finds the ones that can read given files. */
public abstract class ImportPluginManager extends FileFilterManager {

    public abstract void addPlugin(ImportPlugin plugin);

    /**
     * Registers the plug-in together with a format it can be looked up by.
     */
    public abstract void addPlugin(ImportPlugin plugin, ImportExportFileFormat format);

    public abstract void removePlugin(String classKey);

    public abstract ImportPlugin getImportPlugin(ApplicationContext context, String classKey);

    public abstract List<ImportPlugin> getAllImportPlugins(ApplicationContext context);

    /** @return the plug-ins that can import the files */
    public abstract List<ImportPlugin> findSuitablePlugins(ApplicationContext context, File[] files);

    public abstract ImportPlugin getPluginFromFormat(ApplicationContext context, ImportExportFileFormat format);
}
