/*
 * Receives mouse clicks from the sequence editors, either as a click on an editor alone or as a
 * click on a given sequence inside an editor.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

public interface SequenceClickListener 
{
  public void onMouseClicked(SequenceEditor seq, MouseEvent evt);

  void onSequenceClicked( SequenceTypeEditor editor, Sequence sequence, MouseEvent evt );

}
