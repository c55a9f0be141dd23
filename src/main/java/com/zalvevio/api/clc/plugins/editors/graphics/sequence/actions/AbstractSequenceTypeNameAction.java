package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.icon.ClcIcon;

/**
 * Super class for all actions, that in general works with sequence editors,
 * but only acts upon a single sequence.
 * <br><br>
 * The class establish a context, that is available in all actions, without
 * the need for any GUI-component to pass a context:
 * <ul>
 *   <li>
 *     <b>editor</b> : The sequence editor of interest
 *   </li>
 *   <li>
 *     <b>sequence</b> : The sequence of interest, if appropriate. Must not
 *       be changed.
 *   </li>
 * </ul>
 * 
 * The instance-variables are updated by calling setContext.
 * Cleanup by calling cleanup. Use the instance-variables and
 * drop any reference to them, when the action is not going 
 * to be used anymore.
 * <br><br>
 * 
 * 
 */
public abstract class AbstractSequenceTypeNameAction extends DefaultClcAction implements SequenceTypeNameAction {

	private static final long serialVersionUID = -7665744429071427180L;
	
	// the sequence layout
	protected SequenceTypeEditor editor;
	// the sequence currently acted upon
	protected Sequence sequence;

	// overridden to establish context
	public void setContext(SequenceTypeEditor editor, Sequence sequence) {
		this.editor = editor;
		this.sequence = sequence;
	}

	// overridden to cleanup context
	public void cleanup() {
		editor = null;
		sequence = null;
	}
	
    private boolean isInMenu = true;
	
	/** Set to true, iff the action shall be part of the context menu. Default true. */
	public void setVisible(boolean isInMenu) {
		this.isInMenu = isInMenu;
	}
	
	@Override
	public boolean isInMenu() {
		return isInMenu;
	}
	
	
	
	public ClcIcon createIcon() {
		return null;
	}
	
}
