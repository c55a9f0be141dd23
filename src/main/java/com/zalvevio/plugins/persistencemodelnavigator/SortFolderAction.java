/*
 * Sorts the persistence container selected in the navigator, bound to a Shift plus menu-shortcut
 * plus R keystroke and added to the edit/organize action group. Its enabled state is maintained by
 * a navigator listener registered after init, and appliesTo simply reports that state. Sorting
 * goes through a result handler: success does nothing and failures are printed.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.VoidResultHandlerEventThread;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.NavigatorListener;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class SortFolderAction extends DefaultClcAction {


	private static final long serialVersionUID = -3994543571094044119L;
	public static final String classKey = "".intern();
	private static final String[] strings = { "".intern(), "".intern(), "".intern() };

	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		// The menu shortcut mask and SHIFT_MASK are separate bits, so adding them combines both
		// modifiers; where the menu key is Ctrl this gives Ctrl+Shift+R.
		putValue(strings[0], KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_MASK));
		StaticActionGroupDefinitions.EDIT_ORGANIZE_GROUP.addAction(this);
		// Deferred onto the event dispatch thread, so the navigator lookup and listener
		// registration happen after init has returned.
		SwingUtilities.invokeLater(new Runnable() {
		    private static final String strings = "";
			public void run() {
				final PersistenceModelNavigator nav = (PersistenceModelNavigator)getManager().getWorkspaceManager().getCurrentWorkspace().getNavigator(strings);
				nav.addNavigatorListener(new NavigatorListener() {
					public void currentObjectTypesChanged(Class[] from, Class[] to) {
						updateEnabled(nav);
					}
					public void currentObjectsChanged(ClcObject[] from, ClcObject[] to) {
					}
				});
			}
		});

	}

	@Override
	protected void execute(ActionEvent e) {
		// The selected node's structure is cast to PersistenceContainer, so execute assumes a
		// container is selected.
		PersistenceModelNavigator nav = ((PersistenceModelNavigator)manager.getWorkspaceManager().getCurrentWorkspace().getNavigator(strings[1]));
		((PersistenceContainer)nav.getSelectedNode(true).getStructure()).sort(new VoidResultHandlerEventThread() {

			@Override
			protected void handleException(PersistenceException exception) {
				exception.printStackTrace();
			}

			@Override
			protected void handleResult() {

			}
			
		},null);
	}

	@Override
	public String getName() {
		return strings[2];
	}

	@Override
	public String getClassKey() {
		return classKey;
	}

	@Override
	public boolean appliesTo(Class<?>[] classes) {
		return isEnabled(); // set from the navigator's models in updateEnabled
	}

	@Override
	public int getPreferredMenuLocation() {
		return 180;
	}

	/**
	 * Starts disabled and stays that way when models is null. An empty collection leaves it
	 * enabled, and any inactive model disables it; for example, models [active, inactive] ends
	 * disabled.
	 */
	private void updateEnabled(PersistenceModelNavigator nav) {
		setEnabled(false);
		Collection<PersistenceModel> models = nav.getModels();
		if (models == null) return;
		setEnabled(true);
		for (PersistenceModel model : models) {
			if (!model.isActive()) {
				setEnabled(false);
				break;
			}
		}
	}
	
}
