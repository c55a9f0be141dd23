package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.KeyEvent;

/**
 * A class that can dispatch keys
 *
 */
public interface SequenceEditorKeyDispatcher {
	
	public static final boolean CONSUMED = true;
	
	
	/** 
	 * Handle the keyevent e.
	 * 
	 * If the key was understood and/or consumed, then return true. Otherwise return false.
	 * @return true, if the key event was consumed (or at least understood) by this handler.
	 */
	boolean dispatchKeyEvent(WorkbenchManager manager, Sequence seq, KeyEvent e);
	
}
