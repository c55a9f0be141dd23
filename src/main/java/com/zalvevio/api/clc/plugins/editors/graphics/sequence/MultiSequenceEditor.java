package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

/**
 * Extension to basic SequenceTypeEditor for editors displaying
 * multiple sequences
 *
 */
public interface MultiSequenceEditor extends SequenceTypeEditor {
		
	
	/** Get mark of i'th sequence.
	 * Sequences may be marked for further treatment in a dialog, and this mark tells
	 * if a sequence is marked.
	 */
	boolean isMarked(int i);
	
	/** Set mark for a given sequence */
	void setMarked(int i, boolean value);
	
	/** Set all marks to either true or false */
	void setMarkedAll(boolean value);
	
	/** Invert all marks */
	void invertMarks();
	
}
