package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceProvider;

class EClosure2 implements SequenceProvider {
   
   final ResultReporter outer;
   
   
   EClosure2(ResultReporter outer) {
      this.outer = outer;
   }
   
   
   public Sequence getSequence() {
      return this.outer.clusterModel.getSequenceSelection().getActiveSequence();
   }
   
}
