package com.zalvevio.api.free.workbench;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;

import java.util.List;

/** Knows the program's editors and which one is current. */
public interface EditorManager {

    void addEditor(Class<? extends Editor> editorClass);

    /** The editor classes that can show objects of all the given classes. */
    List<Class<? extends Editor>> getEditorClasses(Class<?>[] classes);

    /** A new instance of the first editor that can show objects of all the given classes, or null. */
    Editor getDefaultEditor(Class<?>[] classes);

    /**
     * Chooses the editor from the objects themselves rather than their classes.
     */
    Editor getDefaultEditor(ClcObject[] objects);

    Editor getCurrentEditor();

    void setCurrentEditor(Editor editor);
}
