package com.zalvevio.api.progene.algorithms.blast;

import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

class LocalOnTheFlyNCBIBlastProgramStepModel extends AlgorithmWizardStepModel {

    final /* synthetic */ LocalOnTheFlyNCBIBlastAlgorithm this$0;

    LocalOnTheFlyNCBIBlastProgramStepModel(LocalOnTheFlyNCBIBlastAlgorithm outer, Algorithm algorithm, WorkbenchManager wb, ClcWizardStepModel previousStep) {
        super((GuiAlgorithm) algorithm, wb, previousStep);
        this.this$0 = outer;
    }

    @Override
    public boolean isCommitable() {
        if (!BlastAlgorithm.flowFlag) {
            if (!super.isCommitable()) return false;
        }
        boolean bl = this$0.seqDB != null;
        return bl;
    }

    public void restoreToFactory() {
        this$0.selectedProgramIndex = 0;
        this$0.selectedDbGeneticCodeIndex = 0;
        this$0.selectedQueryGeneticCodeIndex = 0;
        this$0.seqDB = null;
        this$0.recentSeqDBNucleotideCompatible = null;
        this$0.recentSeqDBProteinCompatible = null;
        this.fireModelChanged();
    }
}
