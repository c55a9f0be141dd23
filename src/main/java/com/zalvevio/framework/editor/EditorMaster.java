/*
 * Extends Editor with a class lookup keyed by an object array and a Swing component accessor.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;

import javax.swing.JComponent;

public interface EditorMaster extends Editor {

	Class<?> getEditorClass(ClcObject[] objects);

	JComponent getPanel();

}
