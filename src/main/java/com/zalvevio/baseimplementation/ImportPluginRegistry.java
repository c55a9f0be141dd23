/*
 * Keeps registered import plugins keyed by class key, each with an optional file format. Every
 * lookup returns a fresh copy: a new instance of the registered plugin's class, built through its
 * no-argument constructor and initialized with the caller's context. findSuitablePlugins keeps
 * only the plugins whose format accepts every given file, then groups them by plugin type.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportExportFileFormat;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.io.ImportPluginManager;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.baseimplementation.importplugins.CsvSequenceImportPlugin;
import com.zalvevio.baseimplementation.importplugins.CsvTableImportPlugin;
import com.zalvevio.baseimplementation.importplugins.RawSequenceImportPlugin;
import com.zalvevio.baseimplementation.importplugins.TextImportPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImportPluginRegistry extends ImportPluginManager {
	
	/**
	 * Insertion-ordered, so listings and format lookups follow registration order. Re-adding an
	 * existing class key replaces the entry but keeps its original position.
	 */
	private Map<String, PluginEntry> pluginEntries = new LinkedHashMap<String, PluginEntry>();
	
	/**
	 * Read only by getAllFileFilters, which takes no context of its own.
	 */
	private ApplicationContext context;

	public ImportPluginRegistry(ApplicationContext context) {
		this.context = context;
	}

	@Override
	public void addPlugin(ImportPlugin plugin) {
		// Stores a null format, so a getPluginFromFormat call with null returns the earliest
		// plugin registered this way.
		pluginEntries.put(plugin.getClassKey(), new PluginEntry(plugin, null));
	}

	@Override
	public void addPlugin(ImportPlugin plugin, ImportExportFileFormat format) {
		pluginEntries.put(plugin.getClassKey(), new PluginEntry(plugin, format));
	}

	@Override
	public void removePlugin(String classKey) {
		pluginEntries.remove(classKey);
	}
	
	@Override
	public ImportPlugin getImportPlugin(ApplicationContext context, String classKey) {
		PluginEntry entry = pluginEntries.get(classKey);
		if (entry != null) {
			// Null both for an unknown key and when instantiation fails.
			return createPluginInstance(context, entry.getPlugin());
		}
		return null;
	}
	
	@Override
	public List<ImportPlugin> getAllImportPlugins(ApplicationContext context) {
		List<ImportPlugin> result = new ArrayList<ImportPlugin>();
		for (PluginEntry pluginEntry : pluginEntries.values()) {
			// A failed instantiation adds null, so the list keeps one element per entry.
			result.add(createPluginInstance(context, pluginEntry.getPlugin()));
		}
		return result;
	}

	
	/**
	 * Keeps the items of listOne, in listOne's order, that listTwo contains according to equals.
	 * Duplicates in listOne stay.
	 */
	private <T> List<T> intersect(List<T> listOne, List<T> listTwo) {
		List<T> result = new ArrayList<T>();
		for (T item :listOne) {
			if (listTwo.contains(item)) {
				result.add(item);
			}
		}
		return result;
	}
	
    /**
     * Returns the plugins that accept every one of the given files. Plugins of other types come first,
     * followed by the CsvSequenceImportPlugin and CsvTableImportPlugin instances, then the
     * RawSequenceImportPlugin instances and finally the TextImportPlugin instances.
     * @param context
     * @param files
     * @return List<ImportPlugin>
     */
	@Override
	public List<ImportPlugin> findSuitablePlugins(ApplicationContext context, File[] files) {
		List<ImportPlugin> result = new ArrayList<ImportPlugin>();
		List<ImportPlugin> textPlugins = new ArrayList<ImportPlugin>();
		List<ImportPlugin> rawSequencePlugins = new ArrayList<ImportPlugin>();
		List<ImportPlugin> csvPlugins = new ArrayList<ImportPlugin>();
		
		List<ImportPlugin> candidates = new ArrayList<ImportPlugin>();
		// With no files the candidate list stays empty, so the result is empty.
		if (files.length > 0) {
			candidates = findPluginsForFile(context, files[0]);
		}
		for (int i = 1; i < files.length; i++) {
			File file = files[i];
			List<ImportPlugin> pluginsForThisFile = findPluginsForFile(context, file);
			// Each pass narrows the candidates to plugins also found for this file. For example,
			// {A,B,C} for the first file and {B,C} for the second leave {B,C}.
			candidates = intersect(candidates, pluginsForThisFile);
		}

		for (ImportPlugin candidatePlugin : candidates) {
			// Raw sequence is tested first, so a class matching several of these types lands in
			// the first matching group.
			if (candidatePlugin instanceof RawSequenceImportPlugin) {
				// The raw and CSV groups collect the new instance. Text and other plugins collect
				// the candidate itself and use the new instance only as a check that instantiation
				// works.
				ImportPlugin instance = createPluginInstance(context, candidatePlugin);
				if (instance != null) {
					rawSequencePlugins.add(instance);
				}
			} else if (candidatePlugin instanceof CsvSequenceImportPlugin) {
				ImportPlugin instance = createPluginInstance(context, candidatePlugin);
				if (instance != null) {
					csvPlugins.add(instance);
				}
			} else if (candidatePlugin instanceof CsvTableImportPlugin) {
				ImportPlugin instance = createPluginInstance(context, candidatePlugin);
				if (instance != null) {
					csvPlugins.add(instance);
				}
			} else if (candidatePlugin instanceof TextImportPlugin) {
				ImportPlugin instance = createPluginInstance(context, candidatePlugin);
				if (instance != null) {
					textPlugins.add(candidatePlugin);
				}
			} else {
				ImportPlugin instance = createPluginInstance(context, candidatePlugin);
				if (instance != null) {
					result.add(candidatePlugin);
				}
				
			}
		}
		
		// text plugins are placed at the end of the list
		result.addAll(csvPlugins);
		result.addAll(rawSequencePlugins);
		result.addAll(textPlugins);
		
		return result;
	}
	
	private List<ImportPlugin> findPluginsForFile(ApplicationContext context, File file) {
		List<ImportPlugin> result = new ArrayList<ImportPlugin>();
		// Each pass instantiates every registered plugin through getAllImportPlugins. It then
		// instantiates again for each one whose format accepts the file.
		for (ImportPlugin importPlugin : getAllImportPlugins(context)) {
			ImportPlugin instance = null;
			if (importPlugin.getImportFormat().accept(file)) {
				instance = createPluginInstance(context, importPlugin);
			}
			if (instance != null) {
				result.add(instance);
			}
		}
		return result;
	}
	
	private ImportPlugin createPluginInstance(ApplicationContext context, ImportPlugin plugin) {
		ImportPlugin result = null;
		
		try {
			// Needs an accessible no-argument constructor. The two caught reflection failures are
			// printed and yield null, while exceptions thrown by init are not caught here.
			result = (ImportPlugin) plugin.getClass().newInstance();
			result.init(context);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public List<ClcFileFilter> getAllFileFilters() {
		List<ClcFileFilter> result = new ArrayList<ClcFileFilter>();
		for (ImportPlugin plugin : getAllImportPlugins(context)) {
			// Adds one filter per registered plugin, in registration order.
			result.add(plugin.getImportFormat());
		}
		return result;
	}
	
	@Override
	public ImportPlugin getPluginFromFormat(ApplicationContext context, ImportExportFileFormat format) {
		for (PluginEntry plugin : pluginEntries.values()) {
			// Compares by reference, not equals. The first entry in registration order holding
			// this exact format object wins.
			if (plugin.getFormat() == format) {
				return createPluginInstance(context, plugin.getPlugin());
			}
			
		}
		return null;
	}

	/**
	 * Pairs a registered plugin, used only as a template whose class gets instantiated, with the
	 * format it was registered under.
	 */
	private static class PluginEntry {
		private ImportPlugin plugin;
		private ImportExportFileFormat format;
		
		public PluginEntry(ImportPlugin plugin, ImportExportFileFormat format) {
			this.plugin = plugin;
			this.format = format;
		}

		public ImportPlugin getPlugin() {
			return plugin;
		}

		public ImportExportFileFormat getFormat() {
			return format;
		}
	}
}
