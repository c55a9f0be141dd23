/*
 * Builds the save step of an algorithm wizard: callers append widgets and constraints, and finish
 * returns the step model. The title varargs name parameter keys that the save step handles itself,
 * so widgets and constraints covering only those keys are left out. A widget change reaches the
 * callback passed to the state; the callback replaces the shared error list and fires a model
 * change. The view's updateUI then refreshes the widgets and shows the first error in a red label.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardGroupAppender;
import com.zalvevio.api.clc.gui.wizard.WizardSaveStepBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepView;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

final class WizardSaveStepBuilderImpl implements WizardSaveStepBuilder, ExtendedStepBuilder
{
  final AlgoSaveWizardStepModel stepModel;
  private final SaveWizardState state;
  final ConstraintList constraints;
  /**
   * Holds the errors from the latest widget change; the callback fills it, and updateUI clears it
   * when a refresh did not come from a widget.
   */
  final List<InputError> errors;

  WizardGroup contents;
  /**
   * True while updateUI refreshes the widgets, so the callback ignores change events raised by
   * that refresh.
   */
  boolean suppressErrors = false;
  WizardWidget currentWidget = null;

  private static final String groupName = decode("", 59, 1, 29, 25, 59);
  private final Set<String> parameterKeys;



  public WizardSaveStepBuilderImpl(AlgoParameters parameters, String ... title)
  {
    // Example: titles "a" and "b" give the set {a, b}; a widget with keys {a} is then skipped,
    // while one with {a, c} or with no keys is appended.
    parameterKeys = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(title)));
    errors = new ArrayList<InputError>();

    stepModel = new AlgoSaveWizardStepModel(parameters) {
      @Override
      public boolean isCommitable()
      {
        // Any widget error blocks the step before constraints are looked at; checking stops at the
        // first constraint that reports an error, and only then does the parent's own rule decide.
        if(!errors.isEmpty())
        {
          return false;
        }

        ValidationResult result = new ValidationResult();
        for(WizardConstraint constraint:constraints)
        {
          constraint.checkValidity(result);
          if(result.getErrorCount() > 0)
          {
            return false;
          }  
        }
        return super.isCommitable();
      }

      protected AlgoSaveWizardStepView createView()
      {
        return new AlgoSaveWizardStepView(stepModel) {

          private final JLabel errorLabel;
          private final String labelName = decode("", 55, 30, 64, 82, 61);
          
          {
            if (contents != null)
            {
              contents.addComponentsTo(panel);
            }

            errorLabel = new JLabel(" ");
            errorLabel.setName(labelName);
            errorLabel.setForeground(Color.RED);
            
            panel.addSingleComponent(errorLabel);
          }

          @Override
          public void updateUI()
          {
            if(contents != null)
            {
              suppressErrors = true;

              contents.refresh(currentWidget);

              // With no source widget the refresh came from elsewhere, so errors left from an
              // earlier change are hidden and dropped.
              if(currentWidget == null)
              {
                for(InputError error:errors)
                {
                  error.hide();
                }
                errors.clear();
              }

              // A widget error takes precedence; otherwise the constraints are checked afresh and
              // the first violation, if any, is shown.
              if(!errors.isEmpty())
              {
                errorLabel.setText(errors.get(0).toUserString());
              }
              else
              {
                ErrorCollector collector = new ErrorCollector();
                for (WizardConstraint wizardConstraint : constraints) {
                  wizardConstraint.checkValidity(collector);
                }
                if (collector.getErrorCount() == 0)
                  errorLabel.setText(" ");
                else
                  errorLabel.setText(collector.getErrors().get(0).toUserString());
              }

              suppressErrors = false;
            }
            super.updateUI();
          }

          @Override
          public boolean commit()
          {
            if(contents != null)
            {
              ValidationResult result = new ValidationResult();
              contents.validate(result);

              // Going back always succeeds, whatever the widget validation just above reported.
              if (stepModel.getModel().isMovingBackwards())
              {
                return true;
              }
              // Constraints are checked only when every widget value is valid, so widget errors
              // are reported first.
              if (result.getErrorCount() == 0)
              {
                for(WizardConstraint constraint:constraints)
                {
                  constraint.checkValidity(result);
                }
              }
              List<InputError> errorList = result.getErrors();
              boolean commitable = errorList.isEmpty();
              if (!commitable)
              {
                InputError.displayErrors(panel, errorList);
                errorList.get(0).requestFocus();
              }
              return commitable;
            }
            return super.commit();
          }
        };
      }
    };

    WizardCallback callback = new WizardCallback() {
      public void handle(WizardWidget widget)
      {
        if(suppressErrors)
        {
          return;
        }

        // Errors from the previous change are hidden before this widget reports its own errors
        // into the shared list.
        for(InputError error:errors)
        {
          error.hide();
        }
        errors.clear();

        ErrorCollector collector = new ErrorCollector();
        widget.updateParameters(collector);
        errors.addAll(collector.getErrors());

        for(InputError error:errors)
        {
          error.show();
        }

        // currentWidget is set only for the duration of fireModelChanged, so any updateUI reached
        // during this call knows the source widget and keeps the errors just collected.
        currentWidget = widget;
        stepModel.fireModelChanged();
        currentWidget = null;
      }
    };
    state = new SaveWizardState(stepModel, parameterKeys, callback);
    constraints = new ConstraintList();
  }

  public WizardState getState()
  {
    return state;
  }

  public void append(WizardGroupAppender appender, WizardState state, WizardContentsFactory factory)
  {
    ensureContents();
    contents.append(appender, state, factory);
  }

  public void appendWidget(WizardWidget widget)
  {
    Set<String> keys = widget.getParameterKeys();
    // Skips widgets whose keys all belong to the save step's own keys; a widget with no keys is
    // always kept.
    if(keys.isEmpty() || !parameterKeys.containsAll(keys))
    {
      ensureContents();
      contents.appendWidget(widget);
    }
  }

  public void increaseIndent()
  {
    ensureContents();
    contents.increaseIndent();
  }

  public void decreaseIndent()
  {
    ensureContents();
    contents.decreaseIndent();
  }

  public void appendUnrelated()
  {
    ensureContents();
    contents.appendUnrelated();
  }

  public void addConstraint(WizardConstraint constraint)
  {
    // A constraint whose keys all belong to the save step is dropped; unlike appendWidget, this
    // also drops a constraint with no keys, since containsAll of an empty set is true.
    if(!parameterKeys.containsAll(constraint.getParameterKeys()))
    {
      constraints.add(constraint);
    }
  }

  public AlgoSaveWizardStepModel finish()
  {
    return stepModel;
  }

  /**
   * Creates the group on first use, so a builder with nothing appended leaves contents null and
   * the view falls back to the parent's behaviour.
   */
  private void ensureContents()
  {
    if(contents == null)
    {
      contents = new WizardGroup(this, parameterKeys, groupName);
    }
  }

  /** Reverses the cyclic XOR applied to the stored strings. */
  private static String decode(String encoded, int... key)
  {
    char[] chars = encoded.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      chars[i] = (char) (chars[i] ^ key[i % key.length]);
    }
    return new String(chars).intern();
  }
}
