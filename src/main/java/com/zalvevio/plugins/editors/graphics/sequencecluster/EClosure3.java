package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.context.BackgroundRenderingContext;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

import java.util.concurrent.Executor;

class EClosure3 implements BackgroundRenderingContext {
   
   final ResultReporter outer;
   
   final boolean ensureExactSize;
   
   final Executor executor;
   
   
   EClosure3(ResultReporter outer, boolean ensureExactSize, Executor executor) {
      this.outer = outer;
      this.ensureExactSize = ensureExactSize;
      this.executor = executor;
   }
   
   
   public synchronized Activity startBackgroundActivity(String name) {
      return new ProgressMeasurer();
   }
   
   
   public synchronized void backgroundActivityEnded(Activity activity) {
      activity.setProgress(1.0D);
      activity.stopProcess();
   }
   
   
   public void stopBackgroundActivity(Activity activity) {
      activity.setProgress(1.0D);
      activity.stopProcess();
   }
   
   
   public void handleException(Activity activity, TrackDataAccessException exception) {
      exception.printStackTrace();
   }
   
   
   public boolean isSynchronous() {
      return this.ensureExactSize;
   }
   
   
   public Executor getExecutor() {
      return this.executor;
   }
   
   
   public void objectsRendered(Object ... objects) {
   }
   
   
   public boolean reportRendering() {
      return false;
   }
   
}
