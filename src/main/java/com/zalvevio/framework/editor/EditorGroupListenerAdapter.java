/*
 * Lets a listener subclass override only the EditorGroup callbacks it needs; every callback here
 * has an empty body, so the rest are ignored.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.editors.framework.Editor;

import java.util.List;

/**
 * Default implementation of EditorGroupListener that does nothing.
 * 
 */
public class EditorGroupListenerAdapter implements EditorGroupListener {
	public void editorsChanged(List<Editor> editors) {}
	public void selectionChanged(Editor editor) {}
	public void splitChanged(boolean splitted) {}
	public void dividerChanged(int dividerPosition) {}
}
