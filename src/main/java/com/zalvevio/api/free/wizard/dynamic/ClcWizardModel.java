package com.zalvevio.api.free.wizard.dynamic;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A wizard: a chain of steps the user goes through, forward and back, from the first step until a
 * step that has no next step, where the wizard can be finished.
 */
public abstract class ClcWizardModel {

    private final WorkbenchManager manager;
    private final String name;
    private final List<ClcWizardListener> listeners = new ArrayList<ClcWizardListener>();
    private final List<ClcWizardStepModel> history = new ArrayList<ClcWizardStepModel>();
    /**
     * Saved settings by step id. They survive leaving a step and are loaded again when it is
     * entered.
     */
    private HashMap<String, HashMap> stepStates = new HashMap<String, HashMap>();
    private ClcWizardStepModel current;
    /**
     * True only while goBack commits the current step.
     */
    private boolean movingBackwards = false;

    public ClcWizardModel(WorkbenchManager manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    protected abstract ClcWizardStepModel getFirstStep();

    public WorkbenchManager getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    /** The step shown; the first step is taken when it is first asked for. */
    public ClcWizardStepModel getCurrentStep() {
        // The first step is taken on first request. If getFirstStep returns null, it is asked
        // again on every call.
        if (current == null) {
            enter(getFirstStep());
        }
        return current;
    }

    private void enter(ClcWizardStepModel step) {
        current = step;
        // With a null step there is no current step, and canGoNext and canFinish are false.
        if (step == null) {
            return;
        }
        step.setModel(this);
        // A step entered for the first time, with nothing saved under its id, keeps its own
        // values.
        HashMap state = stepStates.get(step.getUniqueStepID());
        if (state != null) {
            step.loadModel(state);
        }
        // Iterates over a copy, so a listener may add or remove listeners while it is being told.
        for (ClcWizardListener listener : new ArrayList<ClcWizardListener>(listeners)) {
            listener.stepChanged(step);
        }
    }

    /** Whether the wizard is going back a step, so the step's input need not be complete. */
    public boolean isMovingBackwards() {
        return movingBackwards;
    }

    public boolean canGoBack() {
        return !history.isEmpty();
    }

    public boolean canGoNext() {
        ClcWizardStepModel step = getCurrentStep();
        return step != null && step.isCommitable() && step.next() != null;
    }

    public boolean canFinish() {
        ClcWizardStepModel step = getCurrentStep();
        return step != null && step.isCommitable() && step.next() == null;
    }

    private boolean commitCurrent() {
        ClcWizardStepModel step = getCurrentStep();
        if (step == null) {
            return true;
        }
        ClcWizardStepView view = step.getView();
        if (view != null && !view.commit()) {
            return false;
        }
        // Settings are stored only after the view accepted the input.
        stepStates.put(step.getUniqueStepID(), step.saveModel());
        return true;
    }

    /** Takes the input of the current step and moves to the next; returns whether it moved. */
    public boolean goNext() {
        if (!canGoNext() || !commitCurrent()) {
            return false;
        }
        // The step left is pushed, so goBack returns to this same object.
        history.add(current);
        // next() is asked again after the commit, so a step may choose its successor from the
        // input just taken.
        enter(current.next());
        return true;
    }

    /** Moves back to the step before. */
    public boolean goBack() {
        if (!canGoBack()) {
            return false;
        }
        // The flag lets the step accept incomplete input. The commit result is ignored, so going
        // back is never blocked, and finally clears the flag even if the commit throws.
        movingBackwards = true;
        try {
            commitCurrent();
        } finally {
            movingBackwards = false;
        }
        // Restores the step that was left last and reloads its saved settings.
        enter(history.remove(history.size() - 1));
        return true;
    }

    /** Takes the input of the last step and finishes; returns whether it finished. */
    public boolean tryFinish() {
        if (!canFinish() || !commitCurrent()) {
            return false;
        }
        // Listeners are told only after the last step committed.
        finish();
        return true;
    }

    /** Called when the user finishes the wizard. */
    public void finish() {
        for (ClcWizardListener listener : new ArrayList<ClcWizardListener>(listeners)) {
            listener.userFinishes();
        }
    }

    /** Called when the user cancels the wizard. */
    public void cancel() {
        for (ClcWizardListener listener : new ArrayList<ClcWizardListener>(listeners)) {
            listener.userCancels();
        }
    }

    void stepModelChanged(ClcWizardStepModel step) {
        for (ClcWizardListener listener : new ArrayList<ClcWizardListener>(listeners)) {
            listener.stepChanged(step);
        }
    }

    public void addListener(ClcWizardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ClcWizardListener listener) {
        listeners.remove(listener);
    }

    /** The settings of the steps, by step id, for the next run of the wizard. */
    public HashMap getStepStates() {
        // The map is copied, but the per-step maps inside it are shared.
        return new HashMap<String, HashMap>(stepStates);
    }

    @SuppressWarnings("unchecked")
    public void setStepStates(HashMap states) {
        // Null starts with no saved settings. The given map is copied, so later changes to it do
        // not reach the wizard.
        stepStates = states == null ? new HashMap<String, HashMap>() : new HashMap<String, HashMap>(states);
    }
}
