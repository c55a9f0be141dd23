/*
 * Collects the widget groups and cross-parameter constraints of one wizard step and turns them
 * into an AlgoWizardStepModel with a view. Callers open groups with appendGroup and add
 * constraints, then call build, which closes the last group and creates the view. When a widget
 * changes, the shared callback replaces the input errors with that widget's new errors, writes its
 * values into the parameters and fires a model change. The view's updateUI refreshes the groups
 * and puts the first error or failed constraint into a red label. The updating flag and
 * currentWidget are the state these two paths share.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardGroupBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardStepAppender;
import com.zalvevio.api.clc.gui.wizard.WizardStepBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.InputError;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

final class WizardStepBuilderImpl implements WizardStepBuilder, ExtendedStepBuilder {
    final AlgoWizardStepModel model;
    private final SaveWizardState stepBinder;
    final List<WizardGroup> groupBuilders; 
    final ConstraintList constraints;
    final List<InputError> errors;
    
    private final Set<String> parameterKeys;

    /**
     * True while updateUI refreshes the groups, so widget events raised by that refresh are
     * ignored by the callback.
     */
    boolean updating = false;
    /**
     * Non-null only while the callback runs fireModelChanged. updateUI keeps the errors while it
     * is set and clears them when it is null.
     */
    WizardWidget currentWidget = null;

    // Non-null if we still have another widget group that's being added to.
    private WizardGroup currentGroup;

    private static final String errorLabelName = "".intern();

    public WizardStepBuilderImpl(final AlgoParameters parameters, 
                                 final Set<String> parameterKeys,
                                 final ClcWizardStepModel.NextStepProvider nextStepProvider,
                                 final String stepId,
                                 final String description) {
        this.parameterKeys = parameterKeys;
        this.errors = new ArrayList<InputError>();
        
        this.model = new AlgoWizardStepModel(parameters, null) {
            @Override
            public String getUniqueStepID() {
                return stepId;
            }
            
            @Override
            public ClcWizardStepModel next() {
                return nextStepProvider.getNextStep();
            }
            
            @Override
            public String getShortDescription() {
                return description;
            }
            
            @Override
            public boolean isCommitable() {
                // The step cannot be committed while input errors exist. Otherwise the loop stops
                // at the first constraint that reports an error.
                if (!errors.isEmpty())
                    return false;

                ValidationResult v = new ValidationResult();
                for (WizardConstraint c : constraints) {
                    c.checkValidity(v);
                    if (v.errorCount() > 0)
                        return false;
                }
                
                return true;
            }
        };
        model.setDescription(description);
        
        WizardCallback handler = new WizardCallback() {
            @Override
            public void handle(final WizardWidget sender) {
                // Skips changes caused by updateUI itself, so refreshed values are not written
                // back.
                if (updating) return;
                
                // Earlier errors are hidden and cleared, so only errors from this latest change
                // remain.
                for (InputError err : errors) {
                    err.hide();
                }
                errors.clear();

                ErrorCollector collector = new ErrorCollector();
                sender.updateParameters(collector);
                errors.addAll(collector.getErrors());
                
                for (InputError err : errors) {
                    err.show();
                }
                
                // The sender is visible only during fireModelChanged and is reset to null right
                // after.
                currentWidget = sender;
                model.fireModelChanged();
                currentWidget = null;
            }
        };
        
        this.stepBinder = new SaveWizardState(model, parameterKeys, handler);
        
        this.groupBuilders = new ArrayList<WizardGroup>();
        this.constraints = new ConstraintList();
    }
    
    @Override
    public WizardGroupBuilder appendGroup(final String description) {
        // Records any open group before starting a new one, so groups stay in the order they were
        // opened.
        flushGroup();
        currentGroup = new WizardGroup(this, parameterKeys, description);
        return currentGroup;
    }

    @Override
    public WizardState getState() {
        return stepBinder;
    }
    
    @Override
    public void append(WizardStepAppender overlay, WizardContentsFactory factory) {
        overlay.append(this, factory);
    }
    
    @Override
    public void addConstraint(WizardConstraint c) {
        // A constraint is kept only if at least one of its keys is outside this step's keys. With
        // keys {a,b}, a constraint on {a} is dropped and one on {a,c} is kept.
        if (!parameterKeys.containsAll(c.getParameterKeys()))
            constraints.add(c);
    }
    
    AlgoWizardStepModel build() {
        // Flushing here includes the group still being filled, so build must come after the last
        // appendGroup.
        flushGroup();
        model.setView(createView());
        return model;
    }
    
    private void flushGroup() {
        if (currentGroup == null)
            return;
        
        groupBuilders.add(currentGroup);
        currentGroup = null;
    }

    private ClcWizardStepView createView() {
        final ClcWizardStepLayout layout = new ClcWizardStepLayout();
        for (WizardGroup re : groupBuilders) {
            re.addTo(layout);
        }
        // A single space rather than no text, so the label keeps its line height when no error is
        // shown.
        final JLabel label = new JLabel(" ");
        label.setForeground(Color.red);
        label.setName(errorLabelName);
        layout.addSingleComponent(label);
        
        return new ClcWizardStepView(model) {
            @Override
            public boolean commit() {
                ValidationResult v = new ValidationResult();
                for (WizardGroup re : groupBuilders) {
                    re.validate(v);
                }
                
                // Groups are validated first, but moving backwards always succeeds without showing
                // their errors.
                if (WizardStepBuilderImpl.this.model.getModel().isMovingBackwards()) 
                    return true;

                // Constraints are checked only when every group passed, so field errors are
                // reported before constraint errors.
                if (v.errorCount() == 0) {
                    for (WizardConstraint c : constraints) {
                        c.checkValidity(v);
                    }
                }
                
                List<InputError> errors = v.getErrors();
                if (!errors.isEmpty()) {
                    InputError.displayErrors(layout, errors);
                    // Focus goes to the first error, the one the user sees first.
                    errors.get(0).requestFocus();
                    return false;
                } else {
                    return true;
                }
            }
            
            @Override
            public void updateUI() {
                updating = true;
                for (WizardGroup re : groupBuilders) {
                    re.update(currentWidget);
                }
                // A refresh not started by a widget change discards the stale input errors.
                if (currentWidget == null) {
                    for (InputError err : errors) {
                        err.hide();
                    }
                    errors.clear();
                }
                
                if (!errors.isEmpty()) {
                    label.setText(errors.get(0).toUserString());
                    
                } else {
                    // Re-check the constraints so the label reflects the current parameters.
                    ErrorCollector collector = new ErrorCollector();
                    for (WizardConstraint c : constraints) {
                        c.checkValidity(collector);
                    }
                    if (collector.errorCount() == 0) {
                        label.setText(" ");
                    } else {
                        label.setText(collector.getErrors().get(0).toUserString());
                    }
                }
                
                // Reset only after the label is updated, so events fired while refreshing are
                // ignored by the callback.
                updating = false;
            }
            
            @Override
            public JComponent getUI() {
                return layout;
            }
        };
    }
}
