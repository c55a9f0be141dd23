package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Container of keys.
 * <p/>
 * This container holds a sequence of keys and tracks the names of the parameters they handle.
 */
public final class KeyContainer {
    private List<Key<?>> keys;
    private final Set<String> keySet;

    /**
     * @param keys keys to be in the container
     */
    public KeyContainer(Key<?> ... keys) {
        this.keys = new ArrayList<Key<?>>(keys.length);
        this.keySet = new LinkedHashSet<String>(this.keys.size());
        addKeys(keys);
    }

    /**
     * Add keys to the container
     *
     * @param keys keys to be in the container
     */
    public void addKeys(Key<?> ... keys) {
        for (Key<?> key : keys) {
            this.keys.add(key);
            keySet.add(key.getKey());
        }
    }

    /**
     * Add keys to the container
     *
     * @param keys keys to be in the container
     */
    public void addKeys(Iterable<? extends Key<?>> keys) {
        for (Key<?> key : keys) {
            this.keys.add(key);
            keySet.add(key.getKey());
        }
    }

    /**
     * @return the key set
     */
    public Set<String> getKeySet() {
        return Collections.unmodifiableSet(keySet);
    }

    /**
     * Puts the default of the keys in the container in the current interpreter
     */
    public void setToDefault() {
        for (Key<?> key : keys) {
            key.putDefault();
        }
    }

    /**
     * @return the keys in the container
     */
    public List<Key<?>> getKeys() {
        return Collections.unmodifiableList(keys);
    }

    /**
     * Enrich a history entry with the short description and the content
     * of the keys currently in the interpreter
     *
     * @param entry the entry to enrich
     */
    public void enrichHistoryEntry(HistoryEntry entry) {
        for (Key<?> key : keys) {
            entry.addParameterEntry(key.getShortDescription(), key.getUserString());
        }
    }
}
