/*
 * Narrows SequenceTypeEditor to editors that work on one sequence, which this accessor exposes.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/** Sequence Editor Interface */
public interface SequenceEditor extends SequenceTypeEditor {
	
	/**
	 * Returns the single sequence behind this editor.
	 */
	Sequence getSequence();
	
}
