/*
 * Builds the translation frame layers for one sequence row, each as a SequenceLayer showing that
 * sequence in one frame and strand. It passes its sequence index and info provider to the shared
 * superclass constructor. That constructor calls createFrameNode once per frame and stacks the
 * results.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

public class TranslationSequenceNode extends AbstractTranslationNode
{
  public TranslationSequenceNode( PositionProvider layout, PositionProvider timer,
                                  SequenceTypeEditor editor,
                                  MultiIndexer indexer, SequenceLocator locator,
                                  int sequenceIndex, AbstractTranslateInfoProvider infoProvider )
  {
    // The superclass constructor calls createFrameNode for every frame before this constructor
    // returns.
    super(layout, timer, editor, indexer, locator, sequenceIndex, infoProvider);
  }

  @Override protected SequentialChildNode createFrameNode( PositionProvider layout,
                                                           PositionProvider timer,
                                                           SequenceTypeEditor editor, MultiIndexer indexer,
                                                           SequenceLocator locator, int sequenceIndex,
                                                           AbstractTranslateInfoProvider infoProvider,
                                                           int frame, boolean strand )
  {
    // The sequence is looked up through the indexer and locator again for each frame, so all
    // layers show the sequence that the locator points to at construction time.
    return new SequenceLayer(
        layout, timer,
        editor, indexer.getSequence(locator),
        infoProvider, frame, strand);
  }
}
