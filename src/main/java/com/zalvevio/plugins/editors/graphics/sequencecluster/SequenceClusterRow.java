/*
 * Translation layer for one sequence of a cluster that colours each codon by how it compares with
 * the reference codon. The superclass is built on the multi-indexer's main indexer. A separate
 * basic indexer, tied to this row's sequence index and locator, supplies the row's sequence and
 * its codons. The selected region is cached, so a null selection falls back to the last one seen.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.plugins.editors.graphics.sequence.AbstractTranslationLayer;

import java.awt.Color;

public class SequenceClusterRow extends AbstractTranslationLayer {
   
   private BasicIndexer basicIndexer;
   
   private Region lastRegion;
   
   
   public SequenceClusterRow(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, SequenceTypeEditor editor, MultiIndexer indexer, SequenceLocator locator, int sequenceIndex, AbstractTranslateInfoProvider infoProvider, int frame, boolean reverse) {
      super(letterPositionProvider, linePositionProvider, editor, infoProvider, indexer.getMainIndexer(), frame, reverse);
      // Bound to this row's sequence; it serves getSequence, getCodonIndexer and the identity test
      // in codonColor.
      this.basicIndexer = new DefaultBasicIndexer(indexer, locator, sequenceIndex);
      // Starts as the whole range, 0 to the indexer length, so getSelectedRegion has a fallback
      // before any selection is seen.
      this.lastRegion = new Region(0, this.indexer.getLength());
   }
   
   
   @Override
   protected Sequence getSequence() {
      BasicIndexer current = this.basicIndexer;
      // With SKIP_CHECKS false, the row's own sequence is preferred, and the superclass indexer is
      // used only when basicIndexer is null.
      if (!ControlFlags.SKIP_CHECKS) {
         if (current != null) {
            return this.basicIndexer.getSequence();
         }
         current = this.indexer;
      }
      return current.getSequence();
   }
   
   
   @Override
   protected Region getSelectedRegion() {
      boolean skipChecks = ControlFlags.SKIP_CHECKS;
      Region selection = this.indexer.getSelection();
      Region region = selection;
      // A non-null selection is stored and returned. A null selection yields the last stored
      // region, which is the full range if none was ever seen.
      if (!skipChecks) {
         if (region != null) {
            this.lastRegion = selection;
            return selection;
         }
         region = this.lastRegion;
      }
      selection = region;
      if (!skipChecks) {
         return selection;
      }
      this.lastRegion = selection;
      return selection;
   }
   
   
   @Override
   protected boolean isInFrame(int frame, int position) {
      boolean skipChecks = ControlFlags.SKIP_CHECKS;
      int sequencePosition = this.indexer.getSequencePosition(position);
      int result = sequencePosition;
      // A negative sequence position is in no frame. Otherwise the frame is (p + 2) % 3, so p = 1
      // or 4 gives frame 0 and p = 2 gives frame 1.
      if (!skipChecks) {
         if (result < 0) {
            return false;
         }
         result = (sequencePosition + 2) % 3;
      }
      if (!skipChecks) {
         result = result == frame ? 1 : 0;
      }
      return (result & 1) != 0;
   }
   
   
   @Override
   protected BasicIndexer getCodonIndexer() {
      return this.basicIndexer;
   }
   
   
   @Override
   protected Color codonColor(byte[] codon, byte aminoAcid, byte[] referenceCodon, byte referenceAminoAcid) {
      boolean skipChecks = ControlFlags.SKIP_CHECKS;
      SequenceClusterRow row = this;
      if (!skipChecks) {
         // This is an identity test, not equals. A row showing a sequence object other than the
         // main indexer's is coloured here, and otherwise the superclass colour applies.
         if (row.basicIndexer.getSequence() != this.indexer.getSequence()) {
            byte left = aminoAcid;
            byte right = referenceAminoAcid;
            if (!skipChecks) {
               // A changed amino acid gives red. Otherwise the three codon letters are compared in
               // turn, and any differing letter gives orange. A codon that matches letter for
               // letter gives black.
               if (left != right) {
                  return ColorTools.RED;
               }
               left = codon[0];
               right = referenceCodon[0];
            }
            if (!skipChecks) {
               if (left != right) {
                  return ColorTools.ORANGE;
               }
               left = codon[1];
               right = referenceCodon[1];
            }
            if (!skipChecks) {
               if (left != right) {
                  return ColorTools.ORANGE;
               }
               left = codon[2];
               right = referenceCodon[2];
            }
            if (left == right) {
               return ColorTools.BLACK;
            }
            return ColorTools.ORANGE;
         }
      }
      return super.codonColor(codon, aminoAcid, referenceCodon, referenceAminoAcid);
   }
   
}
