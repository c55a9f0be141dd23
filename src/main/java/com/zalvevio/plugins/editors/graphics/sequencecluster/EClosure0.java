package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.plugins.editors.graphics.alignment.RowListNode;
import com.zalvevio.plugins.editors.graphics.alignment.SequenceRowNode;

class EClosure0 extends RowListNode {
   
   final ResultReporter outer;
   
   final PositionProvider childLetterPositionProvider;
   
   final PositionProvider childLinePositionProvider;
   
   final boolean ensureExactSize;
   
   
   EClosure0(ResultReporter outer, boolean stacked, int rowCount, int rowHeight, PositionProvider childLetterPositionProvider, PositionProvider childLinePositionProvider, boolean ensureExactSize) {
      super(stacked, rowCount, rowHeight);
      this.outer = outer;
      this.childLetterPositionProvider = childLetterPositionProvider;
      this.childLinePositionProvider = childLinePositionProvider;
      this.ensureExactSize = ensureExactSize;
   }
   
   
   @Override
   protected SequentialChildNode createChild(int index) {
      SequenceRowNode row = new ClusterRowNode(this.childLetterPositionProvider, this.childLinePositionProvider, this.outer.editor, this.outer.clusterModel, IndexSequenceLocator.valueOf(index + this.outer.rowRange.firstRow), this);
      row.setScale(this.scaleX, this.scaleY);
      row.doLayoutWithPresentScaling(this.ensureExactSize);
      return row;
   }
   
   
   @Override
   protected void childSizeChanged() {
      if (!ControlFlags.SKIP_CHECKS && !this.outer.editor.isValid()) {
         return;
      } else {
         this.outer.sizeOfChildChanged(this);
         return;
      }
   }
   
   
   @Override
   protected void layoutChild(SequentialChildNode child) {
      ((SequenceRowNode)child).doLayoutWithPresentScaling(this.ensureExactSize);
   }
   
}
