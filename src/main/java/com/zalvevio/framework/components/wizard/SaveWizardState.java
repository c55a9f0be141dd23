/*
 * Holds what the widgets of one wizard step share and hands it to them through the WizardState
 * interface: the step model, the parameter keys to leave out, and the callback told of each widget
 * change. The parameters are read from the step model on every call rather than stored.
 * enabledWhen wraps this state in a view that forwards every call to it and also needs a Boolean
 * source to read true. Calling enabledWhen again on that view folds both sources into one
 * condition over the same base state, so the wrappers never nest more than one level deep.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;

import java.util.Set;

/** The state the widgets of a wizard step share: the step, its parameters and who hears of changes. */
class SaveWizardState implements WizardState {

    private final AlgoWizardStepModel model;
    private final Set<String> ignoredKeys;
    private final WizardCallback callback;

    SaveWizardState(AlgoWizardStepModel model, Set<String> ignoredKeys, WizardCallback callback) {
        this.model = model;
        this.ignoredKeys = ignoredKeys;
        this.callback = callback;
    }

    public AlgoWizardStepModel getStepModel() {
        return model;
    }

    public AlgoParameters getParameters() {
        return model.getParameters();
    }

    public Set<String> getIgnoredKeys() {
        return ignoredKeys;
    }

    public void widgetChanged(WizardWidget widget) {
        // Each widget change goes straight to the callback given at construction.
        callback.handle(widget);
    }

    public boolean isEnabled() {
        // The base state never disables its widgets; only wrappers made by enabledWhen can.
        return true;
    }

    /** A state whose widgets are enabled only while the source says so, and this state is enabled. */
    public WizardState enabledWhen(final Source<Boolean> source) {
        final WizardState parent = this;
        return new WizardState() {
            public AlgoWizardStepModel getStepModel() {
                return parent.getStepModel();
            }

            public AlgoParameters getParameters() {
                return parent.getParameters();
            }

            public Set<String> getIgnoredKeys() {
                return parent.getIgnoredKeys();
            }

            public void widgetChanged(WizardWidget widget) {
                parent.widgetChanged(widget);
            }

            public boolean isEnabled() {
                // A null source value counts as false, because Boolean.TRUE.equals(null) is false.
                return parent.isEnabled() && Boolean.TRUE.equals(source.get());
            }

            public WizardState enabledWhen(Source<Boolean> other) {
                // Instead of wrapping this wrapper, both conditions are joined and applied to the
                // base state; the cast holds because parent is always the SaveWizardState that
                // made this wrapper.
                return ((SaveWizardState) parent).enabledWhen(both(source, other));
            }
        };
    }

    private static Source<Boolean> both(final Source<Boolean> a, final Source<Boolean> b) {
        return new Source<Boolean>() {
            public Boolean get() {
                // The && short-circuits, so b is not asked at all when a does not give true.
                return Boolean.TRUE.equals(a.get()) && Boolean.TRUE.equals(b.get());
            }
        };
    }
}
