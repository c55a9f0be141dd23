package com.zalvevio.plugins.editors;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.components.HyperLinkLabel;

import javax.swing.JPanel;

class HistoryEditorClosure5 extends HyperLinkLabel {
	private static final long serialVersionUID = 1826930563069570785L;
	final String id;
	final JPanel referredPanel;
	final HistoryEntry entry;
	final HistoryEditor editor;
	
	HistoryEditorClosure5(final HistoryEditor editor,final Object $anonymous0, final String $anonymous1,final String id,final JPanel referredPanel,final HistoryEntry entry) {
		super($anonymous0, $anonymous1);
		this.editor = editor;
		this.id = id;
		this.referredPanel = referredPanel;
		this.entry = entry;
	}

	@Override
	protected void linkClicked(Object link) {
		super.linkClicked(link);
		if(id!=null){
			final HistoryEditor e = new HistoryEditor();
			
			try {
				final ClcObject object = PersistenceModelManager.getInstance().fetch(id).getObject();
				if(object != null ){
					final ClcObject[] objs = {object};
					editor.manager.getWorkspaceManager().getCurrentWorkspace().edit(objs, e);
				} else{
					editor.showReferredPanel(referredPanel,(String) entry.getReferredObjectsNameMap().get(id));
				}
				
			} catch (PersistenceException e1) {
				editor.showReferredPanel(referredPanel,(String) entry.getReferredObjectsNameMap().get(id));
			}
		}
	}
	
}
