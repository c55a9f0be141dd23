/*
 * Height model with no adjustable range: the height given at construction is returned as the
 * current, minimum and maximum height, so the row cannot be resized.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.AbstractHeightModel;

class FixedHeightModel extends AbstractHeightModel {
   
   final ReadsNode.ViewModelProvider outer;
   
   final double height;
   
   
   FixedHeightModel(ReadsNode.ViewModelProvider outer, double height) {
      this.outer = outer;
      this.height = height;
   }
   
   
   public double getHeight() {
      return this.height;
   }
   
   
   @Override
   public Properties getProperties() {
      // An empty property set, so the height has no editable setting.
      return Properties.create();
   }
   
   
   public double getMaxHeight() {
      return this.height;
   }
   
   
   public double getMinHeight() {
      return this.height;
   }
   
}
