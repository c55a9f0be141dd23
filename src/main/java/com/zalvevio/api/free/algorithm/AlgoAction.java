/*
 * Ties an algorithm to a workbench action. Execute builds the algorithm, its parameters and the
 * save step, then either runs at once or shows a wizard whose finish stores the parameters as user
 * state and runs. Run wraps the work in a ClcProcess registered with the process manager; the
 * algorithm runs on the process thread, and the results come back to the Swing event thread to
 * report exceptions and open outputs. Subclasses supply createAlgo and may add parameter steps
 * through getFirstStep.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.SimpleAlgoExecuter;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepView;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * An action that runs an {@link Algo}: the user sets its parameters in a wizard that ends with
 * the save step, the algorithm then runs as a process on the selected objects, and its results
 * are opened. Started with no event (see {@link AlgoActionTools}) it runs at once with the
 * default parameters.
 */
public abstract class AlgoAction extends ClcAction implements UserSettingsStateable {
    private static final long serialVersionUID = 1L;
    /**
     * Holds the parameters of the last finished wizard; execute reuses them only when they are
     * AlgoParameters, else it starts from the algorithm's defaults.
     */
    private Serializable userState;

    public AlgoAction() {
    }

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        // Comes after super.init, so the name and icon values are already set when the action is
        // placed in its menu group.
        addToActionGroup();
    }

    /** Puts the action in the menu; the toolbox menu unless a subclass says otherwise. */
    protected void addToActionGroup() {
        StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addAction(this);
    }

    public abstract Algo createAlgo();

    /** Limits the objects the user may select as input; null puts no limit. */
    public MultiSelectRestrictor createRestrictor(WarningReceptor warningReceptor) {
        return null;
    }

    protected String getHelpPropertyID() {
        return null;
    }

    /** The first parameter step, leading on to the save step; without parameter steps the save step itself. */
    public ClcWizardStepModel getFirstStep(AlgoParameters parameters, ClcWizardStepModel saveStep) {
        // The default goes straight to the save step, so the wizard shows only that step.
        return saveStep;
    }

    protected AlgoSaveWizardStepModel getAlgoSaveWizardStepModel(AlgoParameters parameters) {
        return new AlgoSaveWizardStepModel(parameters) {
            protected AlgoSaveWizardStepView createView() {
                return new AlgoSaveWizardStepView(this);
            }
        };
    }

    protected HistoryEntry getLogHistoryEntry(AlgoLog log, Algo algo) {
        return AlgoHistoryTools.getHistoryEntry(log, algo);
    }

    /** Opens the results in the current workspace; returns those that could not be opened. */
    protected Collection<ClcObject> openObjects(Collection<ClcObject> objects, AlgoSaveWizardStepModel saveStep) {
        List<ClcObject> notOpened = new ArrayList<ClcObject>();
        for (ClcObject object : objects) {
            try {
                // A null result from edit counts as not opened, as does a RuntimeException, so one
                // failing object does not stop the others from opening.
                if (getManager().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] {object}) == null) {
                    notOpened.add(object);
                }
            } catch (RuntimeException e) {
                notOpened.add(object);
            }
        }
        return notOpened;
    }

    public double getVersion() {
        return 1.0;
    }

    public boolean appliesTo(Class<?>[] classes) {
        return true;
    }

    public Serializable getUserState() {
        return userState;
    }

    public void setUserState(Serializable userState) {
        this.userState = userState;
    }

    List<ClcObject> getSelectedObjects() {
        CurrentObjectsContainer container = getManager().getWorkspaceManager().getCurrentObjectsContainer();
        ClcObject[] objects = container == null ? null : container.getCurrentObjects();
        // A missing container and a null array both give an empty, modifiable list, so run never
        // receives null input.
        return objects == null ? new ArrayList<ClcObject>() : new ArrayList<ClcObject>(Arrays.asList(objects));
    }

    @Override
    protected void execute(ActionEvent e) {
        final Algo algo = createAlgo();
        // The same parameters object is shared by the wizard steps and by run, so values set in
        // the wizard reach the algorithm without any copying.
        final AlgoParameters parameters = userState instanceof AlgoParameters ? (AlgoParameters) userState : algo.createNewDefaultParameterObject();
        final AlgoSaveWizardStepModel saveStep = getAlgoSaveWizardStepModel(parameters);
        // The selection is read now, before the wizard opens, so selecting other objects while the
        // wizard is shown does not change the input.
        final List<ClcObject> input = getSelectedObjects();
        // A null event skips the wizard and runs at once; userState is not updated on this path.
        if (e == null) {
            run(algo, parameters, input, saveStep);
            return;
        }
        final ClcWizardStepModel first = getFirstStep(parameters, saveStep);
        ClcWizardModel wizard = new ClcWizardModel(getManager(), getName()) {
            @Override
            protected ClcWizardStepModel getFirstStep() {
                return first;
            }

            @Override
            public void finish() {
                // userState is set only here when the wizard finishes, so a wizard that never
                // finishes leaves the earlier parameters in place.
                super.finish();
                userState = parameters;
                run(algo, parameters, input, saveStep);
            }
        };
        new ClcWizardDialog(getManager().getMainFrame(), wizard).setVisible(true);
    }

    /** Runs the algorithm as a workbench process and opens its results when it is done. */
    void run(final Algo algo, final AlgoParameters parameters, final List<ClcObject> input, final AlgoSaveWizardStepModel saveStep) {
        // Shared by the executer, which is given it while running, and the process, which reads it
        // in getProgress and stops it in doStop.
        final ProgressMeasurer activity = new ProgressMeasurer();
        ClcProcess process = new ClcProcess(getManager()) {
            public void run() {
                super.run();
                final SimpleAlgoExecuter executer = new SimpleAlgoExecuter();
                try {
                    executer.execute(algo, parameters, input, activity);
                } catch (InterruptedException ex) {
                    // An interrupted run ends quietly: no exceptions are reported and no results
                    // are opened.
                    return;
                }
                // Reporting errors and opening results touch Swing components, so they are moved
                // off the process thread onto the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Each exception the executer gathered goes to the handler registered for
                        // its class; any outputs that were made are still opened afterwards.
                        for (Exception ex : executer.getExceptions()) {
                            getManager().getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
                        }
                        List<ClcObject> results = new ArrayList<ClcObject>(executer.getOutputObjects());
                        if (!results.isEmpty()) {
                            openObjects(results, saveStep);
                        }
                    }
                });
            }

            public String getDescription() {
                return AlgoAction.this.getName();
            }

            public String getDescToolTip() {
                return algo.getName();
            }

            public int getProgress() {
                // Treats the measurer's progress as a fraction scaled to percent; for example
                // 0.425 becomes 42.5, and the int cast cuts it to 42.
                return (int) (activity.getProgress() * 100);
            }

            public boolean isStoppable() {
                return true;
            }

            public boolean isSuspendable() {
                return false;
            }

            @Override
            public void doStop() {
                super.doStop();
                // Passes the stop on to the measurer that the executer was given.
                activity.stopProcess();
            }

            public void cleanup() {
            }
        };
        // The process is added to the process manager before its thread starts, so it is listed
        // from the moment it begins work.
        getManager().getProcessManager().addProcess(process);
        process.start();
    }
}
