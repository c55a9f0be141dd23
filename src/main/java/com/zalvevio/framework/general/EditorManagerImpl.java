/*
 * Keeps one prototype editor per registered class, in registration order, used only to ask which
 * editors can show some object classes and which is preferred. getDefaultEditor ranks the canEdit
 * matches and builds a fresh editor of the winner; the object overload maps objects to their
 * runtime classes first. Setting the current editor refreshes the clipboard actions.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.EditorManager;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The editors of the program. For each editor class one instance (not initialised) answers which object
 * classes it shows; the default editor for objects is the first that shows them and says it is a default
 * editor, else the first that shows them.
 */
class EditorManagerImpl implements EditorManager {

    private final WorkbenchManager manager;
    private final Map<Class<? extends Editor>, Editor> prototypes = new LinkedHashMap<Class<? extends Editor>, Editor>();
    private Editor currentEditor;

    EditorManagerImpl(WorkbenchManager manager) {
        this.manager = manager;
    }

    public void addEditor(Class<? extends Editor> editorClass) {
        try {
            // Needs an accessible no-argument constructor; on failure the error is printed and the
            // class stays unregistered. Re-adding a class replaces its prototype but keeps its
            // first position.
            prototypes.put(editorClass, editorClass.newInstance());
        } catch (Throwable ex) {
            System.err.println("Cannot create the editor " + editorClass.getName() + ": " + ex);
        }
    }

    public List<Class<? extends Editor>> getEditorClasses(Class<?>[] classes) {
        List<Class<? extends Editor>> result = new ArrayList<Class<? extends Editor>>();
        for (Map.Entry<Class<? extends Editor>, Editor> entry : prototypes.entrySet()) {
            if (entry.getValue().canEdit(classes)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    public Editor getDefaultEditor(Class<?>[] classes) {
        Class<? extends Editor> chosen = null;
        for (Class<? extends Editor> editorClass : getEditorClasses(classes)) {
            // Example: matches A (not default), B (default), C (default) pick A, then B; C is
            // skipped because B already is a default.
            if (chosen == null || prototypes.get(editorClass).isDefaultEditor() && !prototypes.get(chosen).isDefaultEditor()) {
                chosen = editorClass;
            }
        }
        if (chosen == null) {
            return null;
        }
        try {
            // A new instance, not the prototype; on failure the handler registered for the
            // exception's class is told and null is returned.
            return chosen.newInstance();
        } catch (Exception ex) {
            manager.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
            return null;
        }
    }

    public Editor getDefaultEditor(ClcObject[] objects) {
        Class<?>[] classes = new Class<?>[objects.length];
        for (int i = 0; i < objects.length; i++) {
            classes[i] = objects[i].getClass();
        }
        return getDefaultEditor(classes);
    }

    public Editor getCurrentEditor() {
        return currentEditor;
    }

    public void setCurrentEditor(Editor editor) {
        currentEditor = editor;
        manager.getActionManager().updateClipBoardActions();
    }
}
