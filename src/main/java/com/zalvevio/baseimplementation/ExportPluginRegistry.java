package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.io.ExportPluginManager;
import com.zalvevio.api.base.io.ImportExportFileFormat;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The workbench's export plugins, in the order they were added. A plugin is found by its class
 * key or its class name, the first added one winning when keys are shared.
 */
public class ExportPluginRegistry extends ExportPluginManager {
    private final List<ExportPlugin> plugins = new ArrayList<ExportPlugin>();
    private final Map<ImportExportFileFormat, ExportPlugin> formats = new LinkedHashMap<ImportExportFileFormat, ExportPlugin>();
    private final ApplicationContext context;

    public ExportPluginRegistry(ApplicationContext context) {
        this.context = context;
    }

    public ApplicationContext getContext() {
        return context;
    }

    @Override
    public void addPlugin(ExportPlugin plugin) {
        if (plugin.getApplicationContext() == null && context != null) {
            plugin.init(context);
        }
        plugins.add(plugin);
    }

    @Override
    public void addPlugin(ExportPlugin plugin, ImportExportFileFormat format) {
        addPlugin(plugin);
        if (format != null) {
            formats.put(format, plugin);
        }
    }

    @Override
    public void removePlugin(String className) {
        ExportPlugin removed = getExportPlugin(className);
        plugins.remove(removed);
        formats.values().remove(removed);
    }

    @Override
    public ExportPlugin getExportPlugin(String className) {
        for (ExportPlugin plugin : plugins) {
            if (plugin.getClass().getName().equals(className) || className.equals(plugin.getClassKey())) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public ExportPlugin getPluginFromFilter(ClcFileFilter fileFilter) {
        for (ExportPlugin plugin : plugins) {
            if (plugin.getExportFormat() == fileFilter) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public List getAllExportPlugins() {
        return new ArrayList<ExportPlugin>(plugins);
    }

    @Override
    public List getSuitablePlugins(ClcObject[] objects) {
        Class<?>[] classes = new Class<?>[objects.length];
        for (int i = 0; i < objects.length; i++) {
            classes[i] = objects[i].getClass();
        }
        return getSuitablePlugins(classes);
    }

    @Override
    public List getSuitablePlugins(Class[] classes) {
        List<ExportPlugin> result = new ArrayList<ExportPlugin>();
        for (ExportPlugin plugin : plugins) {
            if (plugin.canExport(classes)) {
                result.add(plugin);
            }
        }
        return result;
    }

    @Override
    public ExportPlugin getPluginFromFormat(ImportExportFileFormat fileFormat) {
        return formats.get(fileFormat);
    }

    @Override
    public List getAllFileFilters() {
        List<ClcFileFilter> result = new ArrayList<ClcFileFilter>();
        for (ExportPlugin plugin : plugins) {
            result.add(plugin.getExportFormat());
        }
        return result;
    }
}
