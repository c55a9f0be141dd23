package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;

/**
 * Super class for all actions that work with SequenceTypeEditors.
 * The class establish a context, that is available in all actions, without
 * the need for any GUI-component to pass a context:
 * <ul>
 *   <li>
 *     <b>editor</b> : The sequence editor of interest
 *   </li>
 * </ul>
 * The context is established by a call to setContext(...) and cleansed
 * by a call to cleanup().
 * 
 * 
 */
public abstract class AbstractSequenceTypeCanvasAction extends DefaultClcAction implements SequenceTypeCanvasAction {

	private static final long serialVersionUID = 1723861579394064450L;
	
	// the sequence layout
	protected SequenceTypeEditor editor;

	// overridden to establish context
	public void setContext(SequenceTypeEditor editor) {
		this.editor = editor;
	}

	// overridden to cleanup context
	public void cleanup() {
		editor = null;
	}
	
	
	public ClcIcon createIcon() {
		return null;
	}
	
	
	private boolean isInMenu = true;
	public void setVisible(boolean visible) {
		this.isInMenu = visible;
	}
	@Override
	public boolean isInMenu() {
		return isInMenu;
	}
	
}
