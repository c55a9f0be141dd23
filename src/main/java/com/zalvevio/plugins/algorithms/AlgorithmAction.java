/*
 * Toolbox actions that each run one algorithm on the current objects. createAll builds one action
 * per algorithm from a name, a class key and a maker. execute makes a fresh algorithm, sets
 * defaults and the selection, then runs it at once or only when its wizard finishes. run
 * calculates on a process thread, then on the Swing thread reports an exception or opens each
 * result.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.progene.algorithms.blast.LocalOnTheFlyNCBIBlastAlgorithm;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.algorithms.FreeAlgorithmFactory;
import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Toolbox action that runs one of the free api's algorithms on the selected elements: shows its
 * wizard step when it has one, runs it as a process and opens what it creates.
 */
public class AlgorithmAction extends ClcAction {
    private static final long serialVersionUID = 1L;

    /** Makes a fresh algorithm for each run. */
    public interface AlgorithmMaker {
        /**
         * Called on each execute, so settings from one run never carry over to the next.
         */
        CreateObjectsAlgorithm create(FreeAlgorithmFactory factory, WorkbenchManager manager);
    }

    private final String name;
    private final String classKey;
    private final AlgorithmMaker maker;

    public AlgorithmAction(String name, String classKey, AlgorithmMaker maker) {
        this.name = name;
        this.classKey = classKey;
        this.maker = maker;
    }

    /** The actions of the algorithms the workbench offers in its Toolbox menu. */
    public static List<AlgorithmAction> createAll() {
        List<AlgorithmAction> actions = new ArrayList<AlgorithmAction>();
        // Each method reference is called with the factory and the manager, as AlgorithmMaker
        // requires.
        actions.add(new AlgorithmAction("Convert DNA to RNA", "dna_to_rna_action", FreeAlgorithmFactory::createDnaToRnaAlgorithm));
        actions.add(new AlgorithmAction("Convert RNA to DNA", "rna_to_dna_action", FreeAlgorithmFactory::createRnaToDnaAlgorithm));
        actions.add(new AlgorithmAction("Reverse Complement", "reverse_complement_action", FreeAlgorithmFactory::createReverseComplementAlgorithm));
        actions.add(new AlgorithmAction("Translate to Protein", "translate_action", FreeAlgorithmFactory::createTranslationToProteinAlgorithm));
        actions.add(new AlgorithmAction("Join Sequences", "join_sequences_action", FreeAlgorithmFactory::createJoinSequencesAlgorithm));
        actions.add(new AlgorithmAction("Shuffle Sequence", "shuffle_sequence_action", FreeAlgorithmFactory::createShuffleSequenceAlgorithm));
        // The statistics algorithm takes three extra flags, so a lambda passes them.
        actions.add(new AlgorithmAction("Sequence Statistics", "sequence_statistics_action", (f, m) -> f.createSequenceStatisticsAlgorithm(m, true, true, true)));
        actions.add(new AlgorithmAction("Create Alignment", "create_alignment_action", FreeAlgorithmFactory::createAlignmentAlgorithm));
        actions.add(new AlgorithmAction("Create Tree", "create_tree_action", FreeAlgorithmFactory::createTreeConstructionAlgorithm));
        // Built directly; the factory argument is unused here.
        actions.add(new AlgorithmAction("BLAST against Local Sequences", "local_blast_action", (f, m) -> new LocalOnTheFlyNCBIBlastAlgorithm(m)));
        return actions;
    }

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addAction(this);
    }

    public String getName() {
        return name;
    }

    public String getClassKey() {
        return classKey;
    }

    public double getVersion() {
        return 1.0;
    }

    public boolean appliesTo(Class<?>[] classes) {
        return true;
    }

    @Override
    public boolean invokesPopup() {
        return true;
    }

    @Override
    protected void execute(ActionEvent e) {
        CurrentObjectsContainer container = getManager().getWorkspaceManager().getCurrentObjectsContainer();
        ClcObject[] objects = container == null ? null : container.getCurrentObjects();
        if (objects == null || objects.length == 0) {
            ClcMessages.showInformation(getManager().getMainFrame(), "Select the elements to work on first.", getName());
            return;
        }
        final CreateObjectsAlgorithm algorithm = maker.create(new AlgorithmFactory2(), getManager());
        algorithm.setToDefault();
        algorithm.setObjects(objects);
        // Algorithms with no wizard run at once with their default settings.
        if (!(algorithm instanceof GuiAlgorithm)) {
            run(algorithm);
            return;
        }
        final ClcWizardStepModel step = ((GuiAlgorithm) algorithm).getFirstWizardStepModel(getManager(), null);
        // With no step, or a step without a view, there is nothing to show, so it runs with
        // defaults.
        if (step == null || step.getView() == null) {
            run(algorithm);
            return;
        }
        // Single-step wizard; the algorithm runs only on finish, so cancelling never runs it.
        ClcWizardModel wizard = new ClcWizardModel(getManager(), getName()) {
            protected ClcWizardStepModel getFirstStep() {
                return step;
            }

            @Override
            public void finish() {
                super.finish();
                run(algorithm);
            }
        };
        new ClcWizardDialog(getManager().getMainFrame(), wizard).setVisible(true);
    }

    /** Runs the algorithm as a process and opens its results. */
    void run(final CreateObjectsAlgorithm algorithm) {
        ClcProcess process = new ClcProcess(getManager()) {
            public void run() {
                super.run();
                try {
                    // Runs on the process thread, not the Swing thread.
                    algorithm.calculate();
                } catch (final Exception ex) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ClcMessages.showError(getManager().getMainFrame(), AlgorithmAction.this.getName(), String.valueOf(ex.getMessage()));
                        }
                    });
                    return;
                }
                final ClcObject[] results = algorithm.getOutputObjects();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // each in its own view: a view shows one object
                        for (int i = 0; results != null && i < results.length; i++) {
                            getManager().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] {results[i]});
                        }
                    }
                });
            }

            public String getDescription() {
                return AlgorithmAction.this.getName();
            }

            public String getDescToolTip() {
                return AlgorithmAction.this.getName();
            }

            public int getProgress() {
                // Reports no progress fraction, unlike import's 0 to 100.
                return -1;
            }

            public boolean isStoppable() {
                // Cannot be stopped; calculate runs to its end.
                return false;
            }

            public boolean isSuspendable() {
                return false;
            }

            public void cleanup() {
            }
        };
        getManager().getProcessManager().addProcess(process);
        process.start();
    }
}
