/*
 * Builds the translation frame layers for the translation info display, one FrameSequenceLayer per
 * frame, always with sequence index 0.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.plugins.editors.graphics.sequence.info.TranslateInfoProvider;

public class TranslationInfoNode extends AbstractTranslationNode
{
  public TranslationInfoNode(PositionProvider layout,
      PositionProvider timer, SequenceTypeEditor editor, MultiIndexer seqBag,
      SequenceLocator locator, AbstractTranslateInfoProvider infoProvider)
  {
    // Sequence index 0 is passed on unchanged to every createFrameNode call.
    super(layout, timer, editor, seqBag, locator, 0, infoProvider);
  }

  @Override
  protected SequentialChildNode createFrameNode(PositionProvider layout,
      PositionProvider timer, SequenceTypeEditor editor, MultiIndexer indexer,
      SequenceLocator locator, int sequenceIndex,
      AbstractTranslateInfoProvider infoProvider, int frame, boolean strand)
  {
    // The info provider must really be a TranslateInfoProvider; any other
    // AbstractTranslateInfoProvider makes this cast throw ClassCastException while the node is
    // being built.
    return new FrameSequenceLayer(
        layout, timer, editor, indexer, locator, 
        (TranslateInfoProvider)infoProvider, frame, strand);
  }
}
