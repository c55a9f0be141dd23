/*
 * Base for the save step of the polymorphism detection wizard; a subclass supplies the parameter
 * interpreter. The interpreter decides both which parameter keys the step exposes and whether the
 * step can commit. Committing needs at least one output option to be set, and the
 * add-features-to-reference option counts only if some selected cluster has a consensus.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterSource;

import java.util.Set;

public abstract class PolymorphismDetectionSaveWizardStepModel extends AlgoSaveWizardStepModel {
    public PolymorphismDetectionSaveWizardStepModel(AlgoParameters parameters) {
        super(parameters);
    }

    protected abstract PolymorphismDetectionAlgoParametersInterpreter createInterpreter(AlgoParameters parameters);

    public final PolymorphismDetectionAlgoParametersInterpreter getInterpreter() {
        // Builds a new interpreter from the current parameters on every call.
        return createInterpreter(parameters);
    }

    @Override
    public final Set<String> getParameterKeys() {
        return getInterpreter().getSaveStepKeys();
    }

    @Override
    public final boolean isCommitable() {
        PolymorphismDetectionAlgoParametersInterpreter interpreter = getInterpreter();
        // && binds tighter than ||, so the consensus check applies only to the
        // add-features-to-reference option; any one of the other three options is enough on its
        // own.
        return interpreter.getAddTrack()
            || interpreter.getAddFeaturesToReference()
            && someHaveConsensus()
            || interpreter.getAddFeaturesToConsensus()
            || interpreter.getCreateTable();
    }

    public final boolean someHaveConsensus() {
        // Each selected object is cast to AssemblySequenceClusterSource, so selections must be of
        // that type. The loop stops at the first cluster with a consensus and returns false for an
        // empty selection.
        for (ClcObject obj : getSelectedObjects()) {
            AssemblySequenceClusterSource src = (AssemblySequenceClusterSource)obj;
            for (AssemblySequenceCluster cluster : src.getClusters()) {
                if (cluster.getConsensus() != null)
                    return true;
            }
        }
        return false;
    }
}
