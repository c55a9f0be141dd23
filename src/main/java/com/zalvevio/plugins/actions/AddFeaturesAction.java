/*
 * Adds features to sequences through a wizard followed by a background process, with subclasses
 * supplying the wizard model, the feature label and the per-sequence feature computation. Execute
 * opens the wizard and restores any remembered step states. When the user finishes, the step
 * states are saved and every sequence reachable from the selected objects is collected into a
 * shared list. This action is registered as a permission controller on each of those sequences,
 * and a FeatureProcess is started. The process computes features off the event thread, applies
 * them on it, reports sequences with no result, and finally removes the permission controllers.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.wizard.SelectObjectsWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardListenerAdapter;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public abstract class AddFeaturesAction extends ClcAction implements UserSettingsStateable, PermissionController {
	private static final long serialVersionUID = 3674624714881990800L;
		
	protected SelectObjectsWizardModel wizardModel = null;
	/**
	 * Holds the wizard step states between runs; it is cast to HashMap when restored and is also
	 * exposed through the user-settings getter and setter.
	 */
	private Serializable userState = null;
	/**
	 * Rebuilt on each finish; read by the process loop and by controller removal, so both act on
	 * the same sequences.
	 */
	private List<Sequence> sequences;

	public boolean appliesTo(Class<?>[] selectedClasses) {
		return true;
	}
	
	public boolean isInToolBar() { return false; }
	public boolean isInMenu() { return true; }
	public JComponent getToolbarComponent() { return null; }

	protected final void execute(ActionEvent e) {
		wizardModel = createWizardModel();
		
		// Feature addition starts only when the user finishes the wizard, not when it is
		// cancelled.
		ClcWizardListenerAdapter adapter = new ClcWizardListenerAdapter() {
			public void userFinishes() {
				super.userFinishes();
				runFeatureAddition();
			}
		};
		wizardModel.addListener(adapter);
		if (userState != null) {
			wizardModel.setStepStates((HashMap)userState);
		}
		ClcWizardDialog dialog = new ClcWizardDialog(getManager().getMainFrame(), wizardModel);
		dialog.setVisible(true);
	}
	
	protected abstract SelectObjectsWizardModel createWizardModel();
	protected abstract String getFeatureLabel();
	
	protected void runFeatureAddition() {
		userState = wizardModel.getStepStates(); 
		
		// Find all sequences and add permission controllers to them
		sequences = new ArrayList<Sequence>();
		for (ClcObject obj : wizardModel.getSelectedObjects()) {
			addSequences(obj);
		}
		// Registration returns true after its loop, so the process starts whenever the wizard
		// finishes.
		if (addPermissionControllers()) {
			// Run finding of features process
			ClcProcess process = new FeatureProcess(manager);
			manager.getProcessManager().addProcess(process);
			process.start();	
		}

	}
	
	/**
	 * Queued with invokeLater after all feature-adding tasks, so the residue locks stay until
	 * every queued addition has been applied.
	 */
	protected void onProcessFinished() {
		removePermissionControllers();
	}
	
	private boolean addPermissionControllers() {
		for (Object s : sequences) {
            ((Sequence)s).addPermissionController(this);
        }
		return true;
	}
	
	private void removePermissionControllers() {
		for (Object s : sequences) {
            ((Sequence)s).removePermissionController(this);
        }
	}
	
	private void addSequences(ClcObject obj) {
		sequences.addAll(SequenceTools.getSequences(obj));
	}
	
	protected abstract AddFeaturesAction.FeaturesAndHistory createFeatures(Sequence sequence, Activity activity) throws PersistenceException;
	
	protected String getProcessDescription() {
		return getName();
	}

	protected String getProcessToolTip() {
		return getName();
	}

	class FeatureProcess extends ClcProcess {

		private Activity activity = new ProgressMeasurer();

		public FeatureProcess(WorkbenchManager manager) {
			super(manager);
		};
		
		public int getProgress() {
			// Converts the fraction to a percent by truncation; for example, 0.375 becomes 37.
			return (int) (activity.getProgress() * 100); 
		}
		
		public void run() {
			
			StringBuffer nofeaturesfound = new StringBuffer();
			
			// Do persistent actions in another thread
			for (final Sequence s : sequences) {
				try {
					// Each sequence gets an equal share of progress; with 4 sequences, each child
					// activity covers 0.25.
					FeaturesAndHistory fah = createFeatures(s, activity.getChildActivity(1.0 / sequences.size())); 

					// Interrupt if stopped, wait if suspended
					while (activity.isSuspended()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							break;
						}
					}
					// The stop check comes after createFeatures, so a stop requested during that
					// call discards the current sequence's result.
					if (activity.shouldStop()) {
						break;
					}
					
					List<Feature> featurecollection = null;
					
				    if (fah == null) {
				    	featurecollection = null;
				    } else {
							featurecollection = fah.getFeatures();
				    }
					
					// A null holder or an empty list adds one line of the form name, infix, label
					// to the report, and queues no edit for that sequence.
					if (featurecollection == null || featurecollection.size() == 0) {
						nofeaturesfound.append(s.getName() + NO_RESULT_INFIX + getFeatureLabel());
						nofeaturesfound.append(Platform.getLineSeparator());
						continue;
					}

					// Sequence changes are applied on the event thread, one task per sequence, in
					// loop order.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							String name = AddFeaturesAction.this.getName();
							
							if ((name == null) || (name.length() == 0)) {
								name = "";
							} else {
								// Lower-cases only the first character; "Add Features" becomes
								// "add Features".
								name = name.substring(0, 1).toLowerCase() + name.substring(1, name.length());
							}
							
							//Block events from s while running
							s.startUndoAndEventBlock(name);
							
							s.addFeatures(fah.getFeatures());
							
							if (fah.getHistory() != null) {
								s.addHistory(fah.getHistory());
							}

							s.endUndoAndEventBlock();
							
							// When the usage count is zero, the sequence is passed to the current
							// workspace's edit.
							if (s.getUsage() == 0) {
								AddFeaturesAction.this.getManager().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] {s});
							}
						}
					});
				} catch (PersistenceException e) {
					// A persistence failure is printed, and the loop moves on to the next
					// sequence.
					e.printStackTrace();
				}
			}

			if (nofeaturesfound.length() > 0) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						ClcMessages.showInformation(AddFeaturesAction.this.getManager().getMainFrame(), nofeaturesfound.toString(), NO_RESULT_TITLE);
					}
				});
			}
					
			// Calls the base doStop rather than the override, so a normal finish doesn't call
			// stopProcess on the activity.
			super.doStop();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					onProcessFinished();
				}
			});

		}

		public String getDescription() {
			return getProcessDescription();
		}
		public String getDescToolTip() {
			return getProcessToolTip();
		}

		public boolean isStoppable() {
			return true;
		}		
		
		public void doStop() {
			super.doStop();
			// Signals the activity so the run loop breaks at its next stop check.
			activity.stopProcess();
		}
		
		public boolean isSuspendable() {
			return true;
		}		
		
		public void doSuspend() {
			// Sets the flag that the run loop polls after each sequence.
			activity.setSuspended(true);
			super.doSuspend();
		}

		public void doResume() {
			activity.setSuspended(false);
			super.doResume();
		}

		public void cleanup() {
		}

	}

	/**
	 * Pairs the features computed for one sequence with an optional history entry; a null history
	 * is skipped when applying.
	 */
	protected class FeaturesAndHistory {
		private List<Feature> features;
		private HistoryEntry history;
		
		public FeaturesAndHistory(List<Feature> features, HistoryEntry history) {
			this.features = features;
			this.history = history;
		}
		
		public List<Feature> getFeatures() {
			return features;
		}
		public HistoryEntry getHistory() {
			return history;
		}
	}

	/* ==========================================================
	 * User settings
	 * ==========================================================
	 */
	
	public Serializable getUserState() {
		return userState;
	}

	public void setUserState(Serializable userState) {
		this.userState = userState;
	}

	
	/* ==========================================================
	 * Permission controller methods
	 * ==========================================================
	 */

    public Permissions getDeniedPermissions(ClcObject obj, Object subObject) {
        // While registered, every sequence is denied residue changes and residue insertions or
        // deletions, whatever object or sub-object is asked about.
        return Permissions.union(Permissions.SEQUENCE_CHANGE_RESIDUES, 
        		Permissions.SEQUENCE_INSERT_DELETE_RESIDUES);
    }

    public Permissions getNotifyPermissions(ClcObject obj, Object subObject) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getWarnPermissions(ClcObject obj, Object subObject) {
        return Permissions.NO_PERMISSIONS;
	}

    public Permissions getReservedPermissions(ClcObject obj, Object subObject) {
        return Permissions.NO_PERMISSIONS;
    }
    
    
    public String getReason() {
        // Combines the action name with a fixed suffix.
        return getName() + REASON_SUFFIX;
    }

    /** Reverses the XOR encoding of the stored text. */
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key is reused cyclically, and the result is interned.
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    private static final String NO_RESULT_TITLE = decode("", new int[] {92, 62, 90, 90, 45});
    
    private static final String NO_RESULT_INFIX = decode("", new int[] {117, 22, 85, 57, 105});
    
    private static final String REASON_SUFFIX = decode("", new int[] {67, 110, 68, 124, 11});
}
