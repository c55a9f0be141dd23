package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.PrefetchModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModelProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font.FontModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.HeightModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchStackModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.plugins.editors.graphics.PackedMatchStackModel;
import com.zalvevio.plugins.editors.graphics.ReadMatchColorModel;

class EClosure5 implements TrackSessionViewModelProvider {
   
   final ResultReporter outer;
   
   final boolean ensureExactSize;
   
   
   EClosure5(ResultReporter outer, boolean ensureExactSize) {
      this.outer = outer;
      this.ensureExactSize = ensureExactSize;
   }
   
   
   public <T extends TrackSessionViewModel> T getTrackSessionViewModel(Class<T> modelClass, TrackSession<?> session) {
      boolean skipChecks = ControlFlags.SKIP_CHECKS;
      AssemblySidePanelModel assemblyModel = this.outer.editor.getAssemblyModel();
      SequenceLayoutModel layoutModel = this.outer.editor.getLayoutModel();
      Object requested = modelClass;
      Class candidate = MatchStackModel.class;
      if (!skipChecks) {
         if (requested == candidate) {
            boolean showMismatches = assemblyModel.isPackedShowMismatches();
            return modelClass.cast(new PackedMatchStackModel(this.ensureExactSize, assemblyModel.getPackedHeight().getValue(), showMismatches, showMismatches, layoutModel.showAlignmentDots(), assemblyModel.showSequenceEnds()));
         }
         requested = modelClass;
         candidate = MatchColorModel.class;
      }
      if (!skipChecks) {
         if (requested == candidate) {
            return modelClass.cast(new ReadMatchColorModel(MatchColorModel.ReadRenderingColorSchemeEnum.COLOR_FULL));
         }
         requested = modelClass;
         candidate = HeightModel.class;
      }
      if (!skipChecks) {
         if (requested == candidate) {
            double rows = Math.min(assemblyModel.getPackedHeight().getValue(), this.outer.editor.getGlobalAlignment().getMaxCoverage());
            double rowHeight = 1.0D;
            if (!skipChecks) {
               rowHeight = rowHeight <= this.outer.getScaleX() ? 13.0D : 5.0D;
            }
            return modelClass.cast(new FixedHeightModel(this, rows * rowHeight + 50.0D));
         }
         requested = modelClass;
         candidate = FontModel.class;
      }
      if (!skipChecks) {
         if (requested == candidate) {
            return modelClass.cast(new EditorFontModel(this));
         }
         requested = modelClass;
         if (skipChecks) {
            return (T) requested;
         }
         candidate = PrefetchModel.class;
      }
      if (requested != candidate) {
         return null;
      }
      requested = modelClass.cast(new ClusterPrefetchModel(this));
      return (T) requested;
   }
   
}
