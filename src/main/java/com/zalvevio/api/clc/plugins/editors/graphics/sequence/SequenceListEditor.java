package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

/**
 * Interface for a sequence list editor
 *
 */
public interface SequenceListEditor extends SequenceTypeEditor {
	
	/** Get the edited sequence list */
	SequenceList getSequenceList();
	
}
