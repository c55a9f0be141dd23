/*
 * Action that downloads the currently selected database entries and saves them where the user
 * chooses. execute gathers a download id from each summary, shows a save panel around a busy
 * placeholder object, and ties a new DownloadProcess to that placeholder. It then sets the
 * placeholder's destination from the panel's selection and tears the panel down.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.free.datatypes.BusyClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.gui.SaveAsPanel;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

public class DownloadAndSaveAction extends DownloadAction implements Cleanupable {
	
	private static final long serialVersionUID = 4308470824576162806L;
	/**
	 * Indexes 0 to 4 supply the icon, the save panel text, the empty-selection error message, the
	 * class key and the name.
	 */
	private static final String[] strings=new String[]{decode(""),decode(""),decode(""),decode(""),decode("")};

	// reverses the XOR masking of the string constants
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every five characters, so the same routine both masks and unmasks.
			switch (i % 5) {
				case 0:
					mask = 26;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 16;
					break;
				default:
					mask = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void init(WorkbenchManager wbm) {
		super.init(wbm);
	}
	
	public ClcIcon createIcon() {
		return new DefaultClcIcon(strings[0]);
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return strings[3];
	}
	
	@Override
	public String getName() {
		return strings[4];
	}
	
	public boolean invokesDialog() {
		return true;
	}
	
	@Override
	public int getPreferredMenuLocation() {
		return 100;
	}
	
	protected void execute(ActionEvent ae) {
		// check if any data is selected
		if (summaries == null || summaries.length == 0) {
			// An empty or missing selection is an error here rather than a silent no-op.
			throw new IllegalStateException(strings[2]);
		}

		String database = null;
		String[] accs = new String[summaries.length];
		for (int i =0; i < summaries.length; i++) {
			SeqDbSummary summary = summaries[i];
			accs[i] =summary.getDownloadId();
			// Only the last summary's database survives the loop, and the single process downloads
			// every accession from it.
			database = summary.db;
		}
		
		// prompt the user for the output name
		BusyClcObject placeHolder = BusyClcObject.createNamed();
		
		SaveAsPanel sap = SaveAsPanel.getWizardLikeSavePanel(manager.getMainFrame(),
				new ClcObject[] {placeHolder}, manager, strings[1], false, "");
		// Without a panel, the method returns before any process is created.
		if (sap == null)
			return;
		sap.register();

		// create the download process
		DownloadProcess dp = new DownloadProcess(getManager(), database, accs, placeHolder, summaries.length);
		// With this call, the result is not opened automatically when the download finishes.
		dp.setOpenAtEnd(false);
		placeHolder.setControllingProcess(dp);
		
		// update the destination
		ClcObject[] selectedObjects = sap.getSelectedObjects();
		
		// A destination is set only for exactly one selection: a folder gives its own container,
		// anything else gives its parent.
		if (selectedObjects != null && selectedObjects.length == 1) {
			ClcObject co = selectedObjects[0];
			PersistenceContainer pc = null;
			if (co instanceof FolderObject)
				pc = ((FolderObject) co).getPersistenceContainer();
			else
				pc = co.getParent();
			placeHolder.setDestination(pc);
		}
		
		// remove the save as panel
		sap.deRegister();
		sap.cleanNavigators();
		sap.cleanup();
	}
	
	public void cleanup() {
	}
	
}
