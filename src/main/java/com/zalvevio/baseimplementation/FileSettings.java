package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.framework.installables.InstallableDescriptor;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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
                files = folder.listFiles(new PluginFileFilter(this));
                break;
            case 1:
                files = folder.listFiles(new PluginDescriptorFileFilter(this));
                break;
            default:
                files = folder.listFiles(new ResourceFileFilter(this));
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
        Collections.sort(sorted, new PluginLoadOrder(this));
        return sorted;
    }

    /** The resources in the order they are to be loaded: lowest load order first. */
    public <T extends InstallableDescriptor> List<T> sortResources(List<T> descriptors) {
        List<T> sorted = new ArrayList<T>(descriptors);
        Collections.sort(sorted, new ResourceLoadOrder(this));
        return sorted;
    }

    static class PluginFileFilter implements FilenameFilter {
        final FileSettings fileSettings;
        private static final String suffix;

        PluginFileFilter(  final FileSettings fileSettings ) {
            this.fileSettings = fileSettings;
        }

        public boolean accept( final File file, final String str ) {
            return str.endsWith( suffix );
        }

        static {
            // decodes the stored suffix
            final char chars[] = "".toCharArray();
            for( int index = 0; index < chars.length; index++ ) {
                int key;
                switch( index%5 ) {
                case 0:
                    key = 39;
                    break;

                case 1:
                    key = 49;
                    break;

                case 2:
                    key = 18;
                    break;

                case 3:
                    key = 38;
                    break;

                default:
                    key = 56;
                    break;
                }
                chars[index] = (char)(chars[index]^key);
            }
            suffix = new String( chars ).intern();
        }
    }

    static class PluginDescriptorFileFilter implements FilenameFilter {
        final FileSettings fileSettings;
        private static final String suffix;

        PluginDescriptorFileFilter(  final FileSettings fileSettings ) {
            this.fileSettings = fileSettings;
        }

        public boolean accept( final File file, final String s ) {
            return s.endsWith( suffix );
        }

        static {
            // decodes the stored suffix
            final char chars[] = "".toCharArray();
            for( int index = 0; index < chars.length; index++ ) {
                int key;
                switch( index%5 ) {
                case 0:
                    key = 33;
                    break;

                case 1:
                    key = 5;
                    break;

                case 2:
                    key = 50;
                    break;

                case 3:
                    key = 49;
                    break;

                default:
                    key = 34;
                    break;
                }
                chars[index] = (char)(chars[index]^key);
            }
            suffix = new String( chars ).intern();
        }
    }

    static class ResourceFileFilter implements FilenameFilter {
        final FileSettings fileSettings;
        private static final String suffix;

        ResourceFileFilter(  final FileSettings fileSettings ) {
            this.fileSettings = fileSettings;
        }

        public boolean accept( final File file, final String str ) {
            return str.endsWith( suffix );
        }

        static {
            // decodes the stored suffix
            final char chars[] = "".toCharArray();
            for( int index = 0; index < chars.length; index++ ) {
                int key;
                switch( index%5 ) {
                case 0:
                    key = 35;
                    break;

                case 1:
                    key = 63;
                    break;

                case 2:
                    key = 96;
                    break;

                case 3:
                    key = 40;
                    break;

                default:
                    key = 34;
                    break;
                }
                chars[index] = (char)(chars[index]^key);
            }
            suffix = new String( chars ).intern();
        }
    }

    static class PluginLoadOrder implements Comparator<InstallableDescriptor> {
        final FileSettings fileSettings;

        PluginLoadOrder(  final FileSettings fileSettings ) {
            this.fileSettings = fileSettings;
        }

        public int compare( final InstallableDescriptor installableDescriptor, final InstallableDescriptor installableDescriptor1 ) {
            return installableDescriptor.getLoadOrder()-installableDescriptor1.getLoadOrder();
        }
    }

    static class ResourceLoadOrder implements Comparator<InstallableDescriptor> {
        final FileSettings fileSettings;

        ResourceLoadOrder(  final FileSettings fileSettings ) {
            this.fileSettings = fileSettings;
        }

        public int compare( final InstallableDescriptor installableDescriptor, final InstallableDescriptor installableDescriptor1 ) {
            return installableDescriptor.getLoadOrder()-installableDescriptor1.getLoadOrder();
        }
    }
}
