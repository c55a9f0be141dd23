package com.zalvevio.plugins.editors;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.components.HyperLinkLabel;

import javax.swing.JPanel;

class HistoryEditorClosure4 extends HyperLinkLabel {
	private static final long serialVersionUID = -1164515560447231250L;
	final HistoryEditor editor;
	final String id;
	final JPanel referredPanel;
	final HistoryEntry entry;
	
	HistoryEditorClosure4(final HistoryEditor editor,final Object $anonymous0, final String $anonymous1,final String id,final JPanel referredPanel,final HistoryEntry entry) {
		super($anonymous0, $anonymous1);
		this.editor=editor;
		this.id=id;
		this.referredPanel=referredPanel;
		this.entry=entry;
	}

	@Override
	protected void linkClicked(Object link) {
		super.linkClicked(link);
		if(id!=null){
			final ClcObject object = fetchReferredObject();
			if(object != null)
			{
				editor.manager.getWorkspaceManager().getCurrentWorkspace().getCurrentNavigator().setSelectedStructure(object);
			}else{
				editor.showReferredPanel(referredPanel,(String) entry.getReferredObjectsNameMap().get(id));
			}
		}
	}
	
	ClcObject fetchReferredObject(){
		try {
			return PersistenceModelManager.getInstance().fetch(id, editor.getObject().getPersistenceModel()).getObject();
		} catch (PersistenceException e) {
		}
		return null;
	}
}
