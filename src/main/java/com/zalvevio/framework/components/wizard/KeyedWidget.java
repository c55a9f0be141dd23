/*
 * Base for wizard widgets bound to one parameter key; it keeps the wizard state and the key for
 * subclasses.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;

import java.util.Set;

abstract class KeyedWidget<T extends Key<?>> implements WizardWidget {
    protected final WizardState state;
    protected final T key;
    
    public KeyedWidget(WizardState handler, T key) {
        this.state = handler;
        this.key = key;
    }
    
    /**
     * Final, so every subclass reports exactly its own key's unique name and no other.
     */
    @Override
    public final Set<String> getParameterKeys() {
        return CreateSet.of(key.getUniqueKey());
    }
}
