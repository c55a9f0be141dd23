/*
 * A wizard step model with no state of its own; it reads and resets selection fields on the shared
 * LocalOnTheFlyNCBIBlastAlgorithm. The step can be committed only after a database list exists,
 * and also needs the base step's approval unless BlastAlgorithm.flowFlag is set. restoreToFactory
 * clears the selections and notifies listeners.
 */
package com.zalvevio.api.progene.algorithms.blast;

import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

class LocalOnTheFlyNCBIBlastProgramStepModel extends AlgorithmWizardStepModel {

    final LocalOnTheFlyNCBIBlastAlgorithm blastAlgorithm;

    LocalOnTheFlyNCBIBlastProgramStepModel(LocalOnTheFlyNCBIBlastAlgorithm blastAlgorithm, Algorithm algorithm, WorkbenchManager wb, ClcWizardStepModel previousStep) {
        super((GuiAlgorithm) algorithm, wb, previousStep);
        this.blastAlgorithm = blastAlgorithm;
    }

    @Override
    public boolean isCommitable() {
        // While flowFlag is set, the base step's own check is skipped.
        if (!BlastAlgorithm.flowFlag) {
            if (!super.isCommitable()) return false;
        }
        // seqDB stays null until the database dialog is confirmed; an empty list still counts as
        // committable.
        boolean bl = blastAlgorithm.seqDB != null;
        return bl;
    }

    /**
     * After a reset, isCommitable returns false until a database is chosen again.
     */
    public void restoreToFactory() {
        blastAlgorithm.selectedProgramIndex = 0;
        blastAlgorithm.selectedDbGeneticCodeIndex = 0;
        blastAlgorithm.selectedQueryGeneticCodeIndex = 0;
        blastAlgorithm.seqDB = null;
        blastAlgorithm.recentSeqDBNucleotideCompatible = null;
        blastAlgorithm.recentSeqDBProteinCompatible = null;
        // Fired only after every field is reset, so listeners never see a half-cleared state.
        this.fireModelChanged();
    }
}
