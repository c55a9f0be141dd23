package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.TextDrawingContext;

/** Interface for Name editors. */
public interface NameEditor extends GraphicsEditor, TextDrawingContext {
	
	/** Return a name listener, that will be called upon name editor events */
	EditorNameListener getNameListener();
	
}
