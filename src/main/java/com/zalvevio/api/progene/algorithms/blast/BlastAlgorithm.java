/*
 * Runs a BLAST search for each input sequence through NCBIBlastTools, one query at a time, and
 * keeps the outputs with hits apart from the queries without hits. calculate writes each query
 * into the shared parameters and calls runThis0, which submits the query and waits for the
 * server's result. getOutputObjects then hands the outputs out, each with a history entry of the
 * parameters used. The search also gives the wizard step for its parameters. In lean mode, where
 * makeLog answers false, it runs as a single search inside another algorithm, as the
 * multi-threaded subclass uses it.
 */
package com.zalvevio.api.progene.algorithms.blast;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AlgorithmException;
import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.algorithms.framework.MakeLogAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.framework.preferences.PreferenceManager;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.progene.algorithms.blast.tools.NCBIBlastParameters;
import com.zalvevio.api.progene.algorithms.blast.tools.NCBIBlastTools;
import com.zalvevio.api.progene.algorithms.blast.wizard.LocalOnTheFlyInputParametersStepView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A BLAST search: each query sequence is sent to the BLAST server and its result read back as a BLAST output.
 * Subclasses run the search differently and share the parameters, the outputs, the queries without hits and
 * the log.
 */
public class BlastAlgorithm extends AbstractSequenceInputAlgorithm
        implements GuiAlgorithm, CreateObjectsAlgorithm, MakeLogAlgorithm {

    /**
     * Shared by all instances; the multi-threaded subclass reads it to end its submitting, and its
     * reading of server messages, early.
     */
    public static boolean flowFlag;

    private final WorkbenchManager manager;
    private final boolean leanMode;
    protected NCBIBlastParameters parameters;
    protected final NCBIBlastTools tools = new NCBIBlastTools(new PreferenceManager());
    protected BlastOutput[] bos;
    private Sequence[] noHitSequences = new Sequence[0];
    private StringBuilder log;
    /**
     * Set once outputs have been handed out, so repeated calls do not add the parameter history to
     * the same outputs twice.
     */
    private boolean historyAdded;

    public BlastAlgorithm(WorkbenchManager manager) {
        this(manager, false);
    }

    /**
     * @param leanMode true when the search runs inside another algorithm, without dialogs
     */
    public BlastAlgorithm(boolean leanMode) {
        this(WorkbenchManager.getSharedInstance(), leanMode);
    }

    private BlastAlgorithm(WorkbenchManager manager, boolean leanMode) {
        this.manager = manager;
        this.leanMode = leanMode;
        // Called from the constructor, so an override runs before the subclass's own fields are
        // set and must not rely on them.
        setInputToDefault();
    }

    protected void setInputToDefault() {
        parameters = new NCBIBlastParameters();
        parameters.setProgram("blastn");
        parameters.setExpect("10");
        parameters.setFilter("L");
    }

    public void setToDefault() {
        setInputToDefault();
    }

    public NCBIBlastParameters getParameters() {
        return parameters;
    }

    public void setParameters(NCBIBlastParameters parameters) {
        this.parameters = parameters;
    }

    public WorkbenchManager getManager() {
        return manager;
    }

    public WorkbenchManager getWorkbenchManager() {
        return manager;
    }

    public String getName() {
        return "BLAST";
    }

    public SequenceEvaluator getSequenceEvaluator() {
        return SequenceTools.KEEP_ALL;
    }

    /** Sends each query to the BLAST server, one after the other. */
    public void calculate() throws PersistenceException, AlgorithmException, InterruptedException {
        initLog();
        List<BlastOutput> results = new ArrayList<BlastOutput>();
        List<Sequence> noHits = new ArrayList<Sequence>();
        for (Sequence query : getAllSequences()) {
            checkStop();
            // The query goes into the shared parameters because runThis0 reads it from there;
            // afterwards the parameters keep the last query.
            parameters.setQuery(query);
            BlastOutput output = (BlastOutput) runThis0(new Progress());
            // A query counts as a hit only if the output has at least one iteration and its first
            // iteration has at least one hit. An output with no iterations, as runThis0 gives for
            // a null result, is logged with an empty message.
            if (output.getNumberOfIterations() > 0 && output.getIteration(0).getNumberOfHits() > 0) {
                results.add(output);
            } else {
                noHits.add(query);
                addLogEntry(query, output.getNumberOfIterations() > 0 ? output.getIteration(0).getMessage() : null);
            }
        }
        // Outputs and no-hit queries are replaced only when every query has run; a stop or an
        // error on the way leaves the earlier ones in place.
        bos = results.toArray(new BlastOutput[0]);
        setNoHitSequences(noHits.toArray(new Sequence[0]));
    }

    /**
     * Runs the search for the query in the parameters on the BLAST server and gives its output; an output without
     * iterations when the server gave none.
     */
    public Object runThis0(Progress progress) throws AlgorithmException, InterruptedException {
        try {
            NCBIBlastTools.BlastQueryInfo info = tools.putBlastQuery(parameters);
            BlastOutput output = tools.blastResultLoop(info, false);
            progress.setValue(1);
            // An empty output in place of null lets callers read the iteration count without a
            // null check.
            return output == null ? new BlastOutput(getName()) : output;
        } catch (InterruptedException e) {
            // Interruptions pass through unchanged, so a stop stays a stop; any other failure
            // becomes an AlgorithmException that carries its message to the user.
            throw e;
        } catch (Exception e) {
            throw new AlgorithmException(e.getMessage(), AlgorithmException.SHOW_TO_USER);
        }
    }

    protected void checkStop() throws InterruptedException {
        if (shouldStop()) {
            throw new InterruptedException();
        }
    }

    public void cleanup() {
        bos = null;
        // An empty array rather than null, so getNoHitSequences can be used after cleanup without
        // a null check.
        noHitSequences = new Sequence[0];
    }

    protected void setNoHitSequences(Sequence[] sequences) {
        noHitSequences = sequences;
    }

    /** The queries the search found no hits for. */
    public Sequence[] getNoHitSequences() {
        return noHitSequences;
    }

    protected void initLog() {
        log = new StringBuilder();
    }

    protected boolean makeLog() {
        // There is no log until calculate has started one, and none in lean mode.
        return log != null && !leanMode;
    }

    protected void addLogEntry(ClcObject object, String entry) {
        if (log != null) {
            // Each entry is one line: the object's name, a colon and the message, e.g. "seq1:
            // msg". A null message leaves just "seq1: ".
            log.append(object.getName()).append(": ").append(entry == null ? "" : entry).append('\n');
        }
    }

    public String getLog() {
        return log == null ? "" : log.toString();
    }

    /** The history entry each output gets, telling which parameters the search ran with. */
    protected HistoryEntry createBlastParameterHistory() {
        // The program is always recorded; the database and expect values only when they are set.
        HistoryEntry entry = new HistoryEntry(getName());
        entry.addParameterEntry("Program", parameters.getProgram());
        if (parameters.getDatabase() != null) {
            entry.addParameterEntry("Database", parameters.getDatabase());
        }
        if (parameters.getExpect() != null) {
            entry.addParameterEntry("Expect", parameters.getExpect());
        }
        return entry;
    }

    public ClcObject[] getOutputObjects() {
        List<ClcObject> outputs = new ArrayList<ClcObject>();
        if (bos != null) {
            for (BlastOutput output : bos) {
                if (output != null) {
                    // History is added on the first call only; the flag is set after that call
                    // even when there were no outputs.
                    if (!historyAdded) {
                        output.addHistory(createBlastParameterHistory());
                    }
                    outputs.add(output);
                }
            }
        }
        historyAdded = true;
        return outputs.toArray(new ClcObject[0]);
    }

    public Class<?>[] getOutputTypes() {
        return new Class<?>[] { BlastOutput.class };
    }

    public int getOutputObjectsCount() {
        // Builds the whole output array, so a first call here also adds the history.
        return getOutputObjects().length;
    }

    public Serializable getUserState() {
        // The search keeps no user state: a new empty map is given, and any state set is ignored.
        return new HashMap<Object, Object>();
    }

    public void setUserState(Serializable state) {
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel next) {
        AlgorithmWizardStepModel model = new AlgorithmWizardStepModel(this, manager, next);
        // createWizardStepView ignores the index and always gives the same parameter view.
        model.setView(createWizardStepView(0, model));
        return model;
    }

    public ClcWizardStepView createWizardStepView(int index, ClcWizardStepModel model) {
        // The model must be an AlgorithmWizardStepModel, as getFirstWizardStepModel creates, or
        // the cast fails.
        return new LocalOnTheFlyInputParametersStepView((AlgorithmWizardStepModel) model, true);
    }

    public boolean isCommitable() {
        // The step may go on as soon as parameters exist; their values are not checked here.
        return parameters != null;
    }
}
