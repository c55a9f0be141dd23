/*
 * Prefetch model for the cluster view that prefetches more as the session's granularity level
 * rises.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractPrefetchModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;

class ClusterPrefetchModel extends AbstractPrefetchModel {
   
   final ReadsNode.ViewModelProvider outer;
   
   
   ClusterPrefetchModel(ReadsNode.ViewModelProvider outer) {
      this.outer = outer;
   }
   
   
   /**
    * Level times 100, so a granularity of level 3 asks for a prefetch of 300.
    */
   public int getPrefetch(Granularity granularity) {
      return granularity.level * 100;
   }
   
}
