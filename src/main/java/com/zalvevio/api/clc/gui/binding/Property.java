package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.State;

import javax.swing.event.ChangeListener;

/** A named, typed value that tells its listeners when it changes and can be saved in a state. */
public interface Property<T> {

    String getName();

    Class<T> getType();

    /**
     * When true, AbstractProperty.load leaves the value unchanged.
     */
    boolean isReadOnly();

    T getValue();

    void setValue(T value);

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);

    void load(State state);

    State save();
}
