package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.icon.ClcIcon;

/**
 * Super class for all actions that work with SequenceTypeEditors and Features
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
 *   <li>
 *     <b>featureInfo</b> : Feature of interest in given sequence
 *   </li>
 * </ul>
 * 
 * The instance-variables are updated by calling setContext.
 * Cleanup by calling cleanup. Use the instance-variables and
 * drop any reference to them, when the action is not going 
 * to be used anymore.
 * <br><br>
 * This implementation is somewhat limited in the sense that the context
 * cannot be abstracted over multiple features.
 * 
 * 
 */
public abstract class AbstractSequenceTypeFeatureAction extends DefaultClcAction implements SequenceTypeFeatureAction {

	private static final long serialVersionUID = -3755458649803901902L;
	
	// the sequence layout
	protected SequenceTypeEditor editor;
	// the sequence currently acted upon
	protected Sequence sequence;
	// the featureInfo currently acted upon
	protected FeatureInfo featureInfo;

	// overridden to establish context
	public void setContext(SequenceTypeEditor editor, Sequence sequence, FeatureInfo featureInfo) {
		this.editor = editor;
		this.sequence = sequence;
		this.featureInfo = featureInfo;
		if (AbstractDrawingNode.toggleFlag ) {contextCount++;}
	}

	// overridden to cleanup context
	public void cleanup() {
		editor = null;
		sequence = null;
		featureInfo = null;
		if (contextCount != 0) AbstractDrawingNode.toggleFlag = !AbstractDrawingNode.toggleFlag;
	}
	
	
	
	
	
	/** True, iff this action shall be shown in menu. Default true. */
	private boolean isInMenu = true;
	
	/** Set to true, iff the action shall be part of the context menu. Default true. */
	public void setVisible(boolean isInMenu) {
		this.isInMenu = isInMenu;
	}
		
	@Override
	public boolean isInMenu() {
		return isInMenu;
	}
	
	
	// context count
	public static int contextCount = 0;
	
	
	
	public ClcIcon createIcon() {
		return null;
	}
	
}
