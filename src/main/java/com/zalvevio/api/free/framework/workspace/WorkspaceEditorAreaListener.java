/*
 * Declares the callback for when the current editor area changes, given the new area and the old
 * one.
 */
package com.zalvevio.api.free.framework.workspace;

import com.zalvevio.api.free.editors.framework.EditorArea;

public interface WorkspaceEditorAreaListener {

    void currentEditorAreaChanged(EditorArea newArea, EditorArea oldArea);
}
