package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.framework.installables.InstallableDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Where the workbench keeps its installed plug-ins and resources on disk, and in which order
 * installed parts are loaded.
 */
public class FileSettings {
    private final File settingsFolder;

    public FileSettings(File settingsFolder) {
        this.settingsFolder = settingsFolder;
    }

    /** The folder of the current user's workbench settings. */
    public static FileSettings forUser(String applicationName) {
        return new FileSettings(new File(System.getProperty("user.home"), "." + applicationName));
    }

    public File getSettingsFolder() {
        return settingsFolder;
    }

    public File getPluginFolder() {
        return new File(settingsFolder, "plugins");
    }

    public File getResourceFolder() {
        return new File(settingsFolder, "resources");
    }

    /** The plug-in archives in the plug-in folder, by name. */
    public File[] getPluginFiles() {
        return list(getPluginFolder(), 0);
    }

    /** The plug-in descriptions in the plug-in folder, by name. */
    public File[] getPluginDescriptorFiles() {
        return list(getPluginFolder(), 1);
    }

    /** The resource archives in the resource folder, by name. */
    public File[] getResourceFiles() {
        return list(getResourceFolder(), 2);
    }

    private File[] list(File folder, int kind) {
        File[] files;
        switch (kind) {
            case 0:
                files = folder.listFiles(new SuffixFileFilter0(this));
                break;
            case 1:
                files = folder.listFiles(new SuffixFileFilter1(this));
                break;
            default:
                files = folder.listFiles(new SuffixFileFilter2(this));
                break;
        }
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** The plug-ins in the order they are to be loaded: lowest load order first. */
    public <T extends InstallableDescriptor> List<T> sortPlugins(List<T> descriptors) {
        List<T> sorted = new ArrayList<T>(descriptors);
        Collections.sort(sorted, new LoadOrderComparator(this));
        return sorted;
    }

    /** The resources in the order they are to be loaded: lowest load order first. */
    public <T extends InstallableDescriptor> List<T> sortResources(List<T> descriptors) {
        List<T> sorted = new ArrayList<T>(descriptors);
        Collections.sort(sorted, new LoadOrderComparator2(this));
        return sorted;
    }
}
