package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.Null;

/**
 * A default implementation for a property. This class will
 * always have read/write status and fires change events when the
 * value is replaced by a different item.
 */
public final class DefaultProperty<T> extends AbstractProperty<T> {
    private T value;

    /**
     * Create an instance with the default value (<code>null</code>).
     * @param name the name of the property
     * @param clazz the class representing the property type
     */
    public DefaultProperty(String name, Class<T> clazz) {
        this(name, clazz, null);
    }

    /**
     * Create an instance with the specified initial value.
     * @param name the name of the property
     * @param clazz the class representing the property type
     * @param value the initial value.
     */
    public DefaultProperty(String name, Class<T> clazz, T value) {
        super(name, clazz);
        this.value = value;
    }

    @Override
    public String toString() {
        return getName() + "=" + value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public void setValue(T newValue) {
        if (Null.equals(newValue, value)) {
            return;
        }
        this.value = newValue;
        fireChangeEvent();
    }
}
