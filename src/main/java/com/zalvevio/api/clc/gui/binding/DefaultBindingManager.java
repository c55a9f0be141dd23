package com.zalvevio.api.clc.gui.binding;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding manager that can be used as an upper-level grouping mechanism for
 * layouts.
 */
public class DefaultBindingManager implements BindingManager {
    final List<Binding> bindings = new ArrayList<Binding>();

    /**
     * Calls 'unbind' on all the bindings managed by this instance.
     */
    public void cleanup() {
        for (Binding binding : bindings) {
            binding.unbind();
        }
        bindings.clear();
    }

    /**
     * Adds a new binding to be managed.
     *
     * @param binding the binding to register
     */
    public void add(Binding binding) {
        bindings.add(binding);
    }

}
