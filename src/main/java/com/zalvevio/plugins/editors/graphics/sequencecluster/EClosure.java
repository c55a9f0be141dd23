package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.ActiveRenderingContext;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.DelegatingActiveRenderingContext;

class EClosure extends DelegatingActiveRenderingContext {
   
   final ResultReporter outer;
   
   
   EClosure(ResultReporter outer, ActiveRenderingContext context) {
      super(context);
      this.outer = outer;
   }
   
   
   @Override
   public void revalidate() {
      this.outer.sizeOfChildChanged(this.outer.trackNode);
   }
   
}
