/*
 * Declares two callbacks that implementations must provide: applyEdit, given a NameEditor and a
 * Sequence, and cleanup, which takes no arguments.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.NameEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

public abstract interface NameEditorCallback
{
  public abstract void applyEdit(NameEditor editor, Sequence sequence);
  
  public abstract void cleanup();
}
