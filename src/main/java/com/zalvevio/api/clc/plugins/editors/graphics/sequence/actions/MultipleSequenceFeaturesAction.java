package com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.gui.icon.ClcIcon;

import java.util.List;
import java.util.Map;

/** 
 * Super class for all actions that work with SequenceTypeEditors possibly on multiple
 * sequences and sets of features on these sequences.
 * <br><br>
 * The class sets up a context consisting of:
 * <ul>
 *   <li>
 *     <b>data</b> : A map from BasicSequence to List of Feature of interest.
 *     <br>
 *     The feature list of each sequence shall not run over sequence boundary.
 *   </li>
 *   <li>
 *     <b>sequenceAccessible</b> : for access to further feature data, if needed.
 *   </li>
 * </ul>
 *
 * 
 */
public abstract class MultipleSequenceFeaturesAction extends DefaultClcAction {

	private static final long serialVersionUID = 667787972728914915L;

	// the data on which this action acts
	protected Map<BasicSequence, List<Feature>> data;
	
	// deligate, for access to other data
	protected BasicSequenceAccessible sequenceAccessible;
	
	// overridden to establish context
	public void setContext(BasicSequenceAccessible sd, Map<BasicSequence, List<Feature>> data) {
		this.data = data;
		sequenceAccessible = sd;
	}

	// overridden to cleanup context
	public void cleanUp() {
		data = null;
		sequenceAccessible = null;
	}
	
	private boolean isInMenu = true;
	
	/** Set to true, iff this action shall be part of the context menu. Default true. */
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
