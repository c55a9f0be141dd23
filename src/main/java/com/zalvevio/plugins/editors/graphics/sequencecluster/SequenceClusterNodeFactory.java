/*
 * Translation node whose per-frame children are SequenceClusterRow layers, so cluster rows use
 * that class's codon colouring and frame rule. All constructor arguments go unchanged to
 * AbstractTranslationNode.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.plugins.editors.graphics.sequence.AbstractTranslationNode;

public class SequenceClusterNodeFactory extends AbstractTranslationNode {
   
   public SequenceClusterNodeFactory(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, SequenceTypeEditor editor, MultiIndexer indexer, SequenceLocator locator, int sequenceIndex, AbstractTranslateInfoProvider infoProvider) {
      super(letterPositionProvider, linePositionProvider, editor, indexer, locator, sequenceIndex, infoProvider);
   }
   
   
   /**
    * Builds one row for the frame number and strand flag it is given. Every argument is passed
    * straight through, so the row's frame and direction are exactly those chosen by the caller.
    */
   @Override
   protected SequentialChildNode createFrameNode(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, SequenceTypeEditor editor, MultiIndexer indexer, SequenceLocator locator, int sequenceIndex, AbstractTranslateInfoProvider infoProvider, int frame, boolean reverse) {
      return new SequenceClusterRow(letterPositionProvider, linePositionProvider, editor, indexer, locator, sequenceIndex, infoProvider, frame, reverse);
   }
   
}
