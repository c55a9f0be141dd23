package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/** Interface for all actions that should be executed on a sequence type editor
 * or menu involving a selection on the sequence.
 * 
 * 
 */
public interface SequenceTypeFeatureAction extends Cleanupable {
	
	/** Called, when context starts being valid */
	void setContext(SequenceTypeEditor layout, Sequence sequence, FeatureInfo ft);
	/** Called, when context stops being valid. Shall release all objects to avoid memory leaks */
	void cleanup();
	
}
