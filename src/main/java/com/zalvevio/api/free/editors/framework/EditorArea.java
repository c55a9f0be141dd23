package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

import javax.swing.JComponent;

/** A part of the editor area of the workbench; it holds editors and may be split in two. */
public interface EditorArea {

    EditorArea getAreaForEditor(Editor editor);

    EditorArea getParentArea();

    void splitArea(AreaSplitType type, boolean b);

    List<Editor> getEditorList();

    boolean isSplit();

    /**
     * Opens the objects in a new area below this one and returns the editor made for them.
     */
    Editor doBottomSplit(ClcObject[] objects);

    Editor getCurrentEditor();

    JComponent getView();
}
