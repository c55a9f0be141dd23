package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.editors.framework.Editor;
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

/**
 * Saves the objects of the current editor. It is enabled while the editor shows an object that
 * is changed or was never saved; objects never saved are saved through the save dialog.
 */
public class SaveAction extends ClcAction {
    private static final long serialVersionUID = 1L;
    public static final String classKey = "save_action";

    /** The objects of the current editor, listened to for dirty changes. */
    ClcObject[] currentObjects = null;
    ClcObjectListener listener = null;

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
        manager.getWorkspaceManager().addCurrentContainerListener(new SaveActionClosure(this));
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
        for (ClcObject object : objects) {
            ClcObject outer = outermost(object);
            if (outer.isDirty() || outer.getParent() == null) {
                return true;
            }
        }
        return false;
    }

    private static ClcObject outermost(ClcObject object) {
        while (object.getContainerObject() != null) {
            object = object.getContainerObject();
        }
        return object;
    }

    @Override
    protected void execute(ActionEvent e) {
        CurrentObjectsContainer container = getManager().getWorkspaceManager().getCurrentObjectsContainer();
        if (!canSave(container)) {
            return;
        }
        if (container instanceof CanSaveObject) {
            ((CanSaveObject) container).save(new CanSaveObject.SaveHandler() {
                @Override
                public void savingIsDone() {
                    setEnabled(canSave(getManager().getWorkspaceManager().getCurrentObjectsContainer()));
                }
            });
            return;
        }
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
}
