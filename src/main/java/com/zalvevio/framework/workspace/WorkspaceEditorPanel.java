/*
 * Holds one workspace: navigators made by reflection from a list of classes, a WorkspaceViewPanel
 * with the main editor area, a current editor area that can be switched, and a
 * WorkspaceContainerManager for the current container. Opening objects goes through the current
 * area as a Config, falling back to the view's area, and the opened editor becomes the current
 * container. Saving gathers the dirty outermost objects of the main area's editors, then locks and
 * saves each in turn, counting them down through a SaveCountdownHandler.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerManager;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.editor.Config;

import javax.swing.SwingUtilities;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A workspace: its navigators, its editor area and view, and its own current container. */
public class WorkspaceEditorPanel implements Workspace, Config.EditorAreaManager {

    final WorkbenchManager workbenchManager;
    private final String name;
    private final WorkspaceContainerManager containerManager;
    private final List<Navigator> navigators = new ArrayList<Navigator>();
    private final List<WorkspaceEditorAreaListener> areaListeners = new ArrayList<WorkspaceEditorAreaListener>();
    private final WorkspaceViewPanel view;
    /**
     * Starts as the view's area; a null value falls back to it in getCurrentEditorArea.
     */
    private EditorArea currentEditorArea;
    /**
     * Reset to 0 at the start of every save run that has something to save.
     */
    int dirtyCount;

    public WorkspaceEditorPanel(WorkbenchManager workbenchManager, String name, List<Class<? extends Navigator>> navigatorClasses) {
        this.workbenchManager = workbenchManager;
        this.name = name;
        this.containerManager = new WorkspaceContainerManager(workbenchManager, name);
        for (Class<? extends Navigator> navigatorClass : navigatorClasses) {
            try {
                // Needs an accessible no-argument constructor; a class that fails is reported and
                // skipped, and the rest are still made.
                Navigator navigator = navigatorClass.newInstance();
                navigator.init(workbenchManager, this);
                navigators.add(navigator);
            } catch (Exception ex) {
                workbenchManager.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
            }
        }
        this.view = new WorkspaceViewPanel(workbenchManager, this);
        this.currentEditorArea = view.getEditorArea();
    }

    public String getName() {
        return name;
    }

    List<Navigator> getNavigators() {
        return navigators;
    }

    public Editor edit(ClcObject[] objects) {
        return edit(objects, null);
    }

    public Editor edit(ClcObject[] objects, Editor editor) {
        EditorArea area = getCurrentEditorArea();
        // An area that is not a Config is passed over for the view's own area.
        Config config = area instanceof Config ? (Config) area : (Config) view.getEditorArea();
        Editor opened = config.edit(objects, editor);
        // When nothing opens, the current container stays as it was.
        if (opened != null) {
            containerManager.setCurrentContainer(opened);
        }
        return opened;
    }

    /** Opens objects of different kinds: the objects of each class together in their editor. */
    public void editMixedObjects(ClcObject[] objects) {
        // Groups by exact runtime class in order of first appearance: A1, B1, A2 gives an edit of
        // A1 and A2, then one of B1, so the last group's editor ends up the current container.
        Map<Class<?>, List<ClcObject>> byClass = new LinkedHashMap<Class<?>, List<ClcObject>>();
        for (ClcObject object : objects) {
            List<ClcObject> list = byClass.get(object.getClass());
            if (list == null) {
                list = new ArrayList<ClcObject>();
                byClass.put(object.getClass(), list);
            }
            list.add(object);
        }
        for (List<ClcObject> list : byClass.values()) {
            edit(list.toArray(new ClcObject[list.size()]));
        }
    }

    public EditorArea getCurrentEditorArea() {
        return currentEditorArea == null ? view.getEditorArea() : currentEditorArea;
    }

    public void setCurrentEditorArea(EditorArea area) {
        EditorArea old = currentEditorArea;
        currentEditorArea = area;
        // A copy, so a listener may add listeners while being told; listeners hear every call,
        // even one that sets the same area.
        for (WorkspaceEditorAreaListener listener : new ArrayList<WorkspaceEditorAreaListener>(areaListeners)) {
            listener.currentEditorAreaChanged(area, old);
        }
    }

    public void addEditorAreaListener(WorkspaceEditorAreaListener listener) {
        areaListeners.add(listener);
    }

    public boolean containsNoEditors() {
        // Only the view's main area is checked, not the current area.
        return view.getEditorArea().getEditorList().isEmpty();
    }

    /** The navigator with this class key; the navigator shown if none has it. */
    public Navigator getNavigator(String classKey) {
        for (Navigator navigator : navigators) {
            // Navigators without a class key never match; with no match the shown navigator is
            // returned, which is null only when there are no navigators.
            if (navigator.getClassKey() != null && navigator.getClassKey().equals(classKey)) {
                return navigator;
            }
        }
        return getCurrentNavigator();
    }

    public Navigator getCurrentNavigator() {
        if (navigators.isEmpty()) {
            return null;
        }
        int index = view.getSelectedNavigatorIndex();
        // An index out of range falls back to the first navigator; -1 gives index 0.
        return navigators.get(index < 0 || index >= navigators.size() ? 0 : index);
    }

    public CurrentContainerManager getCurrentContainerManager() {
        return containerManager;
    }

    public WorkspaceViewPanel getWorkspaceView() {
        return view;
    }

    /** Splits the area of the editor, unless that area is itself split off another. */
    public void splitEditor(Editor editor, AreaSplitType splitType) {
        // Run later on the event thread, so the split happens after the current event.
        SwingUtilities.invokeLater(new SplitEditorTask(this, editor, splitType));
    }

    /** Saves the changed objects of all open editors; the handler is told when all are saved. */
    public void save(CanSaveObject.SaveHandler saveHandler) {
        // A set, so an object reached from several editors or parts is saved once.
        HashSet<ClcObject> dirtyObjects = new HashSet<ClcObject>();
        for (Editor editor : view.getEditorArea().getEditorList()) {
            for (ClcObject object : editor.getCurrentObjects()) {
                // Climbs to the outermost container; that object is the one checked and saved.
                while (object != null && object.getContainerObject() != null) {
                    object = object.getContainerObject();
                }
                if (object != null && object.isDirty()) {
                    dirtyObjects.add(object);
                }
            }
        }
        // With nothing dirty the handler is told at once and no busy window appears.
        if (dirtyObjects.isEmpty()) {
            if (saveHandler != null) {
                saveHandler.savingIsDone();
            }
            return;
        }
        dirtyCount = 0;
        BusyWindow busyWindow = new BusyWindow(workbenchManager.getMainFrame(), "Saving");
        PermissionToolsBasic.ReaderLock lock = new PermissionToolsBasic.ReaderLock("Saving");
        // The countdown is sized to the number of distinct objects.
        SaveCountdownHandler countdown = new SaveCountdownHandler(this, lock, dirtyObjects.size(), busyWindow);
        for (ClcObject object : dirtyObjects) {
            object.addClcObjectListener(new DirtySaveListener(this, dirtyObjects, saveHandler));
            lock.acquire(object);
            try {
                // A save that throws counts as failed for both countdown and handler, goes to the
                // handler for its exception class, and the loop moves on to the next object.
                object.save();
                countdown.objectSaved(object);
            } catch (Exception ex) {
                countdown.savingFailed(object);
                if (saveHandler != null) {
                    saveHandler.savingFailed(object);
                }
                workbenchManager.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
            }
        }
    }

    /** Closes all editors of the workspace. */
    public void dispose() {
        ((Config) view.getEditorArea()).dispose();
    }

    @Override
    public String toString() {
        return name;
    }
}
