package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractPrefetchModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;

class ClusterPrefetchModel extends AbstractPrefetchModel {
   
   final ResultReporter.ViewModelProvider outer;
   
   
   ClusterPrefetchModel(ResultReporter.ViewModelProvider outer) {
      this.outer = outer;
   }
   
   
   public int getPrefetch(Granularity granularity) {
      return granularity.level * 100;
   }
   
}
