package com.zalvevio.api.base.io;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
 * The ExportPluginManager provides access to ExportPlugins.
 */
public abstract class ExportPluginManager extends FileFilterManager {

    /**
     * Add an export plugin to this plugin manager.
     * @param plugin the plugin
     */
    public abstract void addPlugin(ExportPlugin plugin);

    /**
     * Add an export plugin to this plugin manager using a custom file format.
     *
     * @param plugin the plugin
     * @param format the file format description for the plugin
     */
    public abstract void addPlugin(ExportPlugin plugin, ImportExportFileFormat format);

    /**
     * Removes an export plugin from the plugin registry.
     *
     * @param className the class name of the plugin to delete
     */
    public abstract void removePlugin(String className);

    /**
     * Get a specific export plugin.
     *
     * @param className the class name of the sought export plugin
     * @return the export plugin with the specified class name
     */
    public abstract ExportPlugin getExportPlugin(String className);

    /**
     * Get an export plugin suiting the given filter.
     *
     * @param fileFilter the file format
     * @return the export plugin that handles the file
     */
    public abstract ExportPlugin getPluginFromFilter(ClcFileFilter fileFilter);

    /**
     * Return an list of all {@link ExportPlugin} instances.
     *
     * @return the list of all export plugins
     */
    public abstract List getAllExportPlugins();


    /**
     * Returns a list of suitable export plugins for the given objects.
     * @param objects objects to export
     * @return the list of suitable export plugins
     */
    public abstract List getSuitablePlugins(ClcObject[] objects);

    /**
     * Returns a list of suitable export plugins for the given objects.
     * @param clz classes to export
     * @return the list of suitable export plugins
     */
    public abstract List getSuitablePlugins(Class[] clz);

    /**
     * Gets an ExportPlugin capable of exporting objects of the
     * provided {@link ImportExportFileFormat}.
     *
     * @param fileFormat file format of the ExportPlugin
     * @return the ExportPlugin for the given fileFormat
     */
    public abstract ExportPlugin getPluginFromFormat(ImportExportFileFormat fileFormat);

}
