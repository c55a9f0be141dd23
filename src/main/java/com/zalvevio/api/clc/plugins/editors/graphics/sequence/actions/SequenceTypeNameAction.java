package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/** Interface for all actions that should be executed on a sequence type editor. */
public interface SequenceTypeNameAction {
	
	/** Called, when context starts being valid */
	void setContext(SequenceTypeEditor layout, Sequence sequence);
	/** Called, when context stops being valid. Shall release all objects to avoid memory leaks */
	void cleanup();
	
}
