/*
 * Draws small chevron marks at the ends of a sequence row to show that the sequence is clipped at
 * the left or right edge of the multi-indexer's range. internalDraw works out from the drawn
 * interval whether an end is in view, then asks SequenceClusterTools whether that end is clipped.
 * The two draw helpers build a three-point path in one shared GeneralPath. Its size comes from the
 * half-row height of the compactness mode, which is read from the source at each draw.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

public class SequenceClusterEdgeMarker extends SequentialChildNode {
   
   /**
    * A 0.5-wide stroke shared by both markers.
    */
   private static final Stroke markerStroke = new BasicStroke(0.5F);
   
   private final MultiIndexer indexer;
   
   private final SequenceLocator locator;
   
   private final Source<CompactnessMode> compactnessSource;
   
   /**
    * Reset and refilled on each marker draw, so it holds only the last marker drawn.
    */
   private GeneralPath markerPath = new GeneralPath();
   
   
   public SequenceClusterEdgeMarker(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, MultiIndexer indexer, SequenceLocator locator, Source<CompactnessMode> compactnessSource) {
      super(letterPositionProvider, linePositionProvider);
      this.indexer = indexer;
      this.locator = locator;
      this.compactnessSource = compactnessSource;
   }
   
   
   /**
    * With SKIP_CHECKS false, the left marker is drawn only when the interval starts at 0 and the
    * sequence is clipped on the left. The right marker is drawn only when the interval ends at the
    * indexer's length and the sequence is clipped on the right. For example, start 0 and end 50 on
    * a length-120 indexer can draw only the left marker. The result is NORMAL in every case.
    */
   @Override
   protected DrawingResult internalDraw(Graphics2D graphics, boolean fastMode, DrawingLayer layer, int start, int end, double offset) {
      boolean skipChecks = ControlFlags.SKIP_CHECKS;
      int state = start;
      if (!skipChecks) {
         if (state == 0) {
            state = SequenceClusterTools.sequenceClippedAtLeftEdgeOfMultiIndexer(this.indexer, this.locator) ? 1 : 0;
            if (!skipChecks) {
               if (state != 0) {
                  this.drawLeftMarker(graphics, offset);
               }
               state = end;
            }
         } else {
            state = end;
         }
      }
      if (!skipChecks) {
         if (state != this.indexer.getLength()) {
            return DrawingResult.NORMAL;
         }
         if (skipChecks) {
            this.drawRightMarker(graphics, offset);
            return DrawingResult.NORMAL;
         }
         state = SequenceClusterTools.sequenceClippedAtRightEdgeOfMultiIndexer(this.indexer, this.locator) ? 1 : 0;
      }
      if (state != 0) {
         this.drawRightMarker(graphics, offset);
      }
      return DrawingResult.NORMAL;
   }
   
   
   private void drawLeftMarker(Graphics2D graphics, double offset) {
      float halfHeight = this.markerHalfHeight((CompactnessMode)this.compactnessSource.get());
      this.markerPath.reset();
      // With half height 3.5 and offset 0, the points are (-1, 3.5), (-4, 0) and (-1, -3.5), a '<'
      // whose tip lies left of x = -offset.
      this.markerPath.moveTo(-1.0F - (float)offset, halfHeight);
      this.markerPath.lineTo(-halfHeight - 0.5F - (float)offset, 0.0F);
      this.markerPath.lineTo(-1.0F - (float)offset, -halfHeight);
      graphics.setStroke(markerStroke);
      graphics.draw(this.markerPath);
   }
   
   
   private void drawRightMarker(Graphics2D graphics, double offset) {
      float halfHeight = this.markerHalfHeight((CompactnessMode)this.compactnessSource.get());
      this.markerPath.reset();
      // Moves the origin to the row's end coordinate at the current scale, so the '>' mirrors the
      // left marker past that end.
      double endOffset = offset - this.currentPositionProvider.getEndCoordinate(this.scaleX);
      this.markerPath.moveTo(1.0F - (float)endOffset, halfHeight);
      this.markerPath.lineTo(halfHeight + 0.5F - (float)endOffset, 0.0F);
      this.markerPath.lineTo(1.0F - (float)endOffset, -halfHeight);
      graphics.setStroke(markerStroke);
      graphics.draw(this.markerPath);
   }
   
   
   private float markerHalfHeight(CompactnessMode mode) {
      float definedHalfRowHeight = mode.definedHalfRowHeight();
      float halfHeight = definedHalfRowHeight;
      // With SKIP_CHECKS false, a mode whose half row height is NaN gets a fixed 3.75. Any other
      // mode is reduced by 0.5, so 4.0 gives 3.5.
      if (!ControlFlags.SKIP_CHECKS) {
         if (Float.isNaN(halfHeight)) {
            return 3.75F;
         }
         halfHeight = definedHalfRowHeight - 0.5F;
      }
      return halfHeight;
   }
   
}
