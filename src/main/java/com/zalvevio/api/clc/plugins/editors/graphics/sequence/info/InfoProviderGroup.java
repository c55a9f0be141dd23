/*
 * Keeps prototype providers and exclusion filters, and turns them into per-editor providers.
 * createInfoProviders walks the prototypes in the order they were added, asks isExcluded whether
 * any filter drops each one for the given editor, and clones the rest with createClone. Prototypes
 * and filters sit in copy-on-write lists, so an add made while another thread iterates does not
 * disturb that iteration.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named group of info providers, shown together in one side panel. The group holds prototype
 * providers; each editor gets its own clones, less those a filter excludes for it.
 */
public class InfoProviderGroup {

    private final String name;
    /**
     * Copy-on-write, so the loop in createInfoProviders iterates a snapshot and never throws
     * ConcurrentModificationException.
     */
    private final List<InfoProvider> prototypes = new CopyOnWriteArrayList<InfoProvider>();
    private final List<InfoProviderGroupFilter> filters = new CopyOnWriteArrayList<InfoProviderGroupFilter>();

    public InfoProviderGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addInfoProvider(InfoProvider prototype) {
        prototypes.add(prototype);
    }

    public void addFilter(InfoProviderGroupFilter filter) {
        filters.add(filter);
    }

    /**
     * Builds a new list on every call with new clones; an empty group, or one whose prototypes are
     * all filtered out, gives an empty list.
     */
    public List<InfoProvider> createInfoProviders(SequenceTypeEditor editor) {
        List<InfoProvider> result = new ArrayList<InfoProvider>();
        for (InfoProvider prototype : prototypes) {
            if (!isExcluded(prototype, editor)) {
                result.add(prototype.createClone(editor));
            }
        }
        return result;
    }

    /**
     * Stops at the first filter that excludes; with no filters nothing is excluded.
     */
    private boolean isExcluded(InfoProvider prototype, SequenceTypeEditor editor) {
        for (InfoProviderGroupFilter filter : filters) {
            if (filter.excludeInfoProvider(prototype, editor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
