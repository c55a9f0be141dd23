package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.RendererConfiguration;

class EClosure4 implements RendererConfiguration {
   
   final ResultReporter outer;
   
   
   EClosure4(ResultReporter outer) {
      this.outer = outer;
   }
   
   
   public PositionProvider getLinePositionProvider() {
      return this.outer.linePositionProvider;
   }
   
   
   public PositionProvider getLetterPositionProvider() {
      return this.outer.letterPositionProvider;
   }
   
}
