package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;

/** Interface for all actions that should be executed on a sequence type editor
 * withought involving either 
 * <ul>
 * <li> a selection on the sequence </li>
 * <li> any information on the components gui </li>
 * </ul>
 * 
 * 
 */
public interface SequenceTypeCanvasAction {
	
	/** Called, when context starts being valid */
	void setContext(SequenceTypeEditor layout);
	/** Called, when context stops being valid. Shall release all objects to avoid memory leaks */
	void cleanup();
	
}
