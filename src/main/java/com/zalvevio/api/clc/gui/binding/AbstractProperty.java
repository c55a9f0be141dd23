/*
 * Gives properties their name, type and change listeners, and saves or loads the value in a State
 * under one fixed key; subclasses keep the value and call fireChangeEvent when it changes.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.State;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A property with its name, type and listeners; the value is kept by the subclass. */
public abstract class AbstractProperty<T> implements Property<T> {

    private static final String KEY_VALUE = "value";

    private final String name;
    private final Class<T> type;
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    protected AbstractProperty(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class<T> getType() {
        return type;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    protected void fireChangeEvent() {
        ChangeEvent event = new ChangeEvent(this);
        // Iterates over a copy so a listener may add or remove listeners while it is being
        // notified.
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
            listener.stateChanged(event);
        }
    }

    public void load(State state) {
        if (state == null || isReadOnly()) {
            return;
        }
        // A state without the key, or with a null value, leaves the current value as it is;
        // read-only properties have already returned above.
        T value = state.get(KEY_VALUE, type, null);
        if (value != null) {
            setValue(value);
        }
    }

    public State save() {
        State state = new State();
        state.put(KEY_VALUE, getValue());
        return state;
    }
}
