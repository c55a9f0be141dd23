/*
 * Saves the current editor's objects and keeps the action's enabled state in step with whether
 * anything there can be saved. init registers a CurrentContainerTracker; on each change of current
 * container it moves one DirtyListener from the old objects to the new ones and recomputes the
 * enabled state through canSave. Dirty changes reach the listener and are applied later on the
 * Swing event thread by a DirtyUpdate. execute saves either through the container's own
 * CanSaveObject route or object by object, sending never-saved objects through the save dialog.
 * The tracker replaces currentObjects and listener together, as a pair.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.gui.SaveAsPanel;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Saves the objects of the current editor. It is enabled while the editor shows an object that
 * is changed or was never saved; objects never saved are saved through the save dialog.
 */
public class SaveAction extends ClcAction {
    private static final long serialVersionUID = 1L;
    public static final String classKey = "save_action";

    /** The objects of the current editor, listened to for dirty changes. */
    ClcObject[] currentObjects = null;
    /**
     * The one listener attached to every object in currentObjects; it is kept so the same instance
     * can be removed when the container changes.
     */
    ClcObjectListener listener = null;

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        // The shortcut is S with the platform's menu modifier key, as reported by the AWT toolkit.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
        manager.getWorkspaceManager().addCurrentContainerListener(new CurrentContainerTracker(this));
        // Starts disabled; only the tracker or a dirty update turns it on, once an editor with
        // something to save is current.
        setEnabled(false);
    }

    /** Tells whether the container is an editor with an object that is changed or was never saved. */
    boolean canSave(CurrentObjectsContainer container) {
        if (!(container instanceof Editor)) {
            return false;
        }
        ClcObject[] objects = container.getCurrentObjects();
        if (objects == null) {
            return false;
        }
        // One saveable object is enough: in an editor showing two objects where only the second is
        // dirty, this returns true.
        for (ClcObject object : objects) {
            // Dirty state and parent are read from the outermost container object, because that is
            // the object execute saves.
            ClcObject outer = outermost(object);
            if (outer.isDirty() || outer.getParent() == null) {
                return true;
            }
        }
        return false;
    }

    private static ClcObject outermost(ClcObject object) {
        // Walks up the container chain until an object has no container; an object without one is
        // returned as it is.
        while (object.getContainerObject() != null) {
            object = object.getContainerObject();
        }
        return object;
    }

    @Override
    protected void execute(ActionEvent e) {
        CurrentObjectsContainer container = getManager().getWorkspaceManager().getCurrentObjectsContainer();
        // Rechecked because the container is read afresh here and the enabled state is only
        // updated later through invokeLater.
        if (!canSave(container)) {
            return;
        }
        // A container that saves itself gets the whole job, and the enabled state is recomputed
        // only when it reports that saving is done, against whatever container is current at that
        // moment.
        if (container instanceof CanSaveObject) {
            ((CanSaveObject) container).save(new CanSaveObject.SaveHandler() {
                @Override
                public void savingIsDone() {
                    setEnabled(canSave(getManager().getWorkspaceManager().getCurrentObjectsContainer()));
                }
            });
            return;
        }
        // Each object's outermost object is handled: never saved goes through the save dialog,
        // changed is saved in place, unchanged and already saved is skipped; a failure is shown
        // and the loop goes on with the next object.
        for (ClcObject object : container.getCurrentObjects()) {
            ClcObject outer = outermost(object);
            try {
                if (outer.getParent() == null) {
                    SaveAsPanel.doSave(getManager().getMainFrame(), outer, getManager(), null);
                } else if (outer.isDirty()) {
                    outer.save();
                }
            } catch (PersistenceException ex) {
                ClcMessages.showError(getManager().getMainFrame(), getName(), "Could not save " + outer.getName() + ": " + ex.getMessage());
            }
        }
        setEnabled(canSave(container));
    }

    @Override
    public boolean appliesTo(Class<?>[] classes) {
        // The selected classes are ignored; the action applies exactly when it is enabled.
        return isEnabled();
    }

    @Override
    public String getName() {
        return "Save";
    }

    @Override
    public String getClassKey() {
        return classKey;
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public boolean isInToolBar() {
        return true;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 40;
    }

    static class CurrentContainerTracker implements CurrentContainerListener { CurrentContainerTracker(SaveAction saveAction) { this.saveAction = saveAction; } public void currentContainerChanged(CurrentObjectsContainer oldContainer, CurrentObjectsContainer newContainer)
       {
         boolean b = RestrictionSitesStepView1.flag;
         // A new listener is made for every container change and records the new container, so
         // later dirty events are checked against that container.
         DirtyListener listener = new DirtyListener(this, newContainer);
         // Detach the listener from the previously tracked objects
         if (((this.saveAction.currentObjects != null) || (b)) && (this.saveAction.listener != null)) {
           for (int i = 0; i < saveAction.currentObjects.length; i++) {
             this.saveAction.currentObjects[i].removeClcObjectListener(this.saveAction.listener);
             if (b) {
               this.saveAction.setEnabled(false);
               return;
             }
           }
         }
         if (!b) {
           // With no editor current there is nothing to track, so both fields are cleared together
           // and the next change has nothing to detach.
           if (newContainer == null) {
             this.saveAction.currentObjects = null;
             this.saveAction.listener = null;
             this.saveAction.setEnabled(false);
             return;
           }
           if (!(newContainer instanceof Editor)) {
             this.saveAction.currentObjects = null;
             this.saveAction.listener = null;
             this.saveAction.setEnabled(false);
             return;
           }
         }
         ClcObject[] curObjects = newContainer.getCurrentObjects();
         // The listener is added to each current object, then the objects and the listener are
         // stored as a pair so the next change detaches exactly this listener.
         for (int i = 0; i < curObjects.length; i++) {
           ClcObject object = curObjects[i];
           object.addClcObjectListener(listener);
           object.getParent();
           if (b) break;
         }
         if (!b) {
           this.saveAction.currentObjects = curObjects;
           this.saveAction.listener = listener;
           this.saveAction.setEnabled(this.saveAction.canSave(newContainer));
           return;
         }
         this.saveAction.currentObjects = null;
         this.saveAction.listener = null;
         this.saveAction.setEnabled(false);
       }

       final SaveAction saveAction;
    }

    static class DirtyListener extends ClcObjectListenerAdapter { DirtyListener(CurrentContainerTracker tracker, CurrentObjectsContainer container) { super();this.outer = tracker;this.container = container; } @Override public void dirtyChanged(ClcObject object, boolean newDirty) {
          // The enabled state is not changed inside the listener call but in a DirtyUpdate run
          // later on the Swing event thread.
          SwingUtilities.invokeLater(new DirtyUpdate(this, newDirty));
       } final CurrentObjectsContainer container;
       final CurrentContainerTracker outer;
    }

    static class DirtyUpdate implements Runnable { DirtyUpdate(DirtyListener listener, boolean newDirtyValue) { this.owner = listener;this.newDirtyValue = newDirtyValue; } public void run() { boolean b = RestrictionSitesStepView1.flag;

             if (!b) {
                // A dirty object can always be saved
                if (this.newDirtyValue) {
                   owner.outer.saveAction.setEnabled(true);
                   if (!b) {
                      return;
                   }
                }
             }

             owner.outer.saveAction.setEnabled(owner.outer.saveAction.canSave(owner.container));
          } final boolean newDirtyValue;
       final DirtyListener owner;
    }
}
