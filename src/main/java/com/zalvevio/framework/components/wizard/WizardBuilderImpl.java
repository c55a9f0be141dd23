/*
 * Assembles a chain of wizard steps from the end towards the start. The field first always holds a
 * provider of the current first step. Each prependStep creates a step builder whose next step is
 * the old provider, and replaces first with a provider that builds that step on its first request
 * and keeps it. Every step is therefore built only when something asks for it, after the caller
 * has configured the returned step builder. fork copies the chain head so that two branches can be
 * prepended separately on top of the same tail.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.gui.wizard.WizardBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardPrepender;
import com.zalvevio.api.clc.gui.wizard.WizardStepBuilder;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds a wizard from its last step backwards: every prepended step leads on to the steps that were
 * first before it. Steps are built when the wizard first asks for them.
 */
final class WizardBuilderImpl implements WizardBuilder {

    private final AlgoParameters parameters;
    private final Set<String> ignoredKeys;
    private ClcWizardStepModel.NextStepProvider first;

    WizardBuilderImpl(AlgoParameters parameters, final ClcWizardStepModel lastStep, String... ignoredKeys) {
        // The varargs keys become a set, so a key given twice is kept once.
        this(parameters, constant(lastStep), new HashSet<String>(Arrays.asList(ignoredKeys)));
    }

    private WizardBuilderImpl(AlgoParameters parameters, ClcWizardStepModel.NextStepProvider first, Set<String> ignoredKeys) {
        this.parameters = parameters;
        this.first = first;
        // Wrapped read-only; this one set is what getIgnoredKeys returns and what every step
        // builder receives.
        this.ignoredKeys = Collections.unmodifiableSet(ignoredKeys);
    }

    private static ClcWizardStepModel.NextStepProvider constant(final ClcWizardStepModel step) {
        return new ClcWizardStepModel.NextStepProvider() {
            public ClcWizardStepModel getNextStep() {
                return step;
            }
        };
    }

    public void prependPreBuiltStep(ClcWizardStepModel model) {
        // A pre-built step replaces the head outright, so the chain prepended before is no longer
        // reached through this builder.
        first = constant(model);
    }

    public WizardStepBuilder prependStep(String title, String groupNameKey) {
        // The new step leads on to the current head; prepending A and then B gives the order B, A,
        // then the earlier chain.
        return prepend(title, groupNameKey, first);
    }

    private WizardStepBuilder prepend(String title, String stepId, ClcWizardStepModel.NextStepProvider next) {
        final WizardStepBuilderImpl builder = new WizardStepBuilderImpl(parameters, ignoredKeys, next, stepId, title);
        first = new ClcWizardStepModel.NextStepProvider() {
            // Caches the built model, so build() runs at most once and every request returns the
            // same step.
            private ClcWizardStepModel built;

            public ClcWizardStepModel getNextStep() {
                // Building waits for the first request, so settings made on the returned builder
                // after prepend returns still reach the step.
                if (built == null) {
                    built = builder.build();
                }
                return built;
            }
        };
        return builder;
    }

    public void prepend(WizardPrepender prepender, WizardContentsFactory factory) {
        prepender.prepend(this, factory);
    }

    public WizardBuilder fork() {
        // The fork starts from the same head provider, so a step already built is shared; later
        // prepends change only the builder they are made on.
        return new WizardBuilderImpl(parameters, first, new HashSet<String>(ignoredKeys));
    }

    /** Prepends a step that leads on to the wizard the combiner makes of the joined builders. */
    public WizardStepBuilder prependJoiningStep(String title, String groupNameKey, final Source<WizardBuilder> combiner, WizardBuilder... joinedBuilders) {
        return prepend(title, groupNameKey, new ClcWizardStepModel.NextStepProvider() {
            public ClcWizardStepModel getNextStep() {
                // The combiner is asked only when this step's successor is requested, not when the
                // step is prepended.
                return combiner.get().getFirstStep();
            }
        });
    }

    public AlgoParameters getParameters() {
        return parameters;
    }

    public Set<String> getIgnoredKeys() {
        return ignoredKeys;
    }

    public ClcWizardStepModel getFirstStep() {
        return first.getNextStep();
    }
}
