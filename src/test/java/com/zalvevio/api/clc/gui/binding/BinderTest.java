/*
 * Checks that a bound property keeps a value set on it when the binding's conditional blocks that
 * change from reaching the other property.
 */
package com.zalvevio.api.clc.gui.binding;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BinderTest {

    @Test
    public void aChangeTheConditionalKeepsToItsPropertyIsNotUndone() {
        DefaultProperty<String> property = new DefaultProperty<String>("p", String.class);
        final DefaultProperty<String> other = new DefaultProperty<String>("o", String.class, "a");
        Binder.bind(property, other, new BindingConditional<String>() {
            public boolean proceed(Property<String> source, Property<String> target) {
                // Only a change whose source is other may pass. Setting property to "b" is held
                // back, so other keeps "a" and property must still read "b" afterwards.
                return source == other;
            }
        }, BindingManager.NULL);
        property.setValue("b");
        assertEquals("b", property.getValue());
        assertEquals("a", other.getValue());
    }
}
