/*
 * Callbacks an EditorGroup fires after its editor list, selection, split state or divider position
 * change.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.editors.framework.Editor;

import java.util.List;

public interface EditorGroupListener {
	void editorsChanged(List<Editor> editors);
	void selectionChanged(Editor editor);
	void splitChanged(boolean split);
	void dividerChanged(int dividerPosition);
}
