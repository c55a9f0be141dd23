/*
 * Tests that FileSettings orders installables by ascending load order in both sortPlugins and
 * sortResources, negative values included. A plugin folder that does not exist must give an empty
 * file array.
 */
package com.zalvevio.baseimplementation;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.framework.installables.InstallableDescriptor;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FileSettingsTest {

    /**
     * Builds a descriptor that reports only the given load order.
     */
    private static InstallableDescriptor part(final int order) {
        return new InstallableDescriptor() {
            public int getLoadOrder() {
                return order;
            }
        };
    }

    @Test
    public void partsAreLoadedLowestLoadOrderFirst() {
        FileSettings settings = new FileSettings(new File("settings"));
        InstallableDescriptor late = part(30);
        InstallableDescriptor early = part(-5);
        InstallableDescriptor middle = part(7);
        // Load orders 30, -5 and 7 must come out as -5, 7, 30.
        List<InstallableDescriptor> sorted = settings.sortPlugins(Arrays.asList(late, early, middle));
        assertEquals(Arrays.asList(early, middle, late), sorted);
        assertEquals(Arrays.asList(early, middle, late), settings.sortResources(Arrays.asList(middle, late, early)));
    }

    @Test
    public void missingPluginFolderListsNoFiles() {
        // The nanoTime suffix makes it unlikely that a folder of this name exists.
        FileSettings settings = new FileSettings(new File("does-not-exist-" + System.nanoTime()));
        assertEquals(0, settings.getPluginFiles().length);
    }
}
