package com.zalvevio.plugins.actions;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;

class RestrictionSitesStepView1Closure2 extends MouseAdapter {
    final RestrictionSitesStepView1 this$0;

    RestrictionSitesStepView1Closure2(RestrictionSitesStepView1 view) {
        this.this$0 = view;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        if (mouseEvent.getClickCount() > 1) {
            this.this$0.addEnzymeToSelectionList();
            return;
        }
        if (this.this$0.currentModel.getSelectionMode() == 5) {
            int[] selectedRows = this.this$0.leftTable.getSelectedRows();
            this.this$0.recognitionLabel.setText(((SequenceCutter) this.this$0.currentEnzymesInLeftList.get(this.this$0.getLeftActualRow(this.this$0.leftTable, selectedRows[0]))).getName());
            this.this$0.recognitionSeqText.setText(((SequenceCutter) this.this$0.currentEnzymesInLeftList.get(this.this$0.getLeftActualRow(this.this$0.leftTable, selectedRows[0]))).getPattern().toUpperCase());
            this.this$0.singleEnzymeSelected = new HashSet<>();
            this.this$0.singleEnzymeSelected.add(((SequenceCutter) this.this$0.currentEnzymesInLeftList.get(this.this$0.getLeftActualRow(this.this$0.leftTable, selectedRows[0]))).getName());
            this.this$0.currentModel.setSingleEnzymeMode(true);
            this.this$0.currentModel.fireModelChanged();
        }
    }
}
