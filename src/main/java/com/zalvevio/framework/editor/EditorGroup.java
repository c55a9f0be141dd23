/*
 * Models the editor area as a binary tree of groups: an unsplit group holds an ordered list of
 * editors and one selected editor, while a split group holds none and defers to its first and
 * second children. split hands the current editors to one new child and leaves the other empty,
 * and unsplit merges both children back. compact and collapse undo splits from the leaves upward
 * once a half is empty. Each change is reported to the registered listeners, which receive the
 * live editor list.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

public class EditorGroup {
	private WorkbenchManager workbenchManager;
	private Workspace workspace;
	private List<EditorGroupListener> listeners = new ArrayList<EditorGroupListener>();
	
	/**
	 * split and unsplit set this flag together with first and second.
	 */
	private boolean split;
	/**
	 * parent is null for the root group; first and second are set by split and cleared by unsplit.
	 */
	private EditorGroup first, second, parent;
	private List<Editor> editors;
	private Editor selectedEditor;
	private Layout layout;
	private int dividerPosition;
	
	public EditorGroup(WorkbenchManager workbenchManager, EditorGroup parent, Workspace workspace) {
		this.workbenchManager = workbenchManager;
		this.workspace = workspace;
		this.parent = parent;
		editors = new ArrayList<Editor>();
	}
	
	public void split(Layout layout, boolean newGroupIsFirst) {
		if (isSplit()) {
			return;
		}
		this.layout = layout;
		// Both children get this group as parent, so a later parent.compact call from a child
		// reaches here.
		first = new EditorGroup(workbenchManager, this, workspace);
		second = new EditorGroup(workbenchManager, this, workspace);
		if (newGroupIsFirst) {
			// The list object itself is handed over, so the new first child starts empty and the
			// second keeps the editors in their order.
			second.setEditors(getEditors());
			// getSelectedIndex is read before the editors move; with no selection it is -1 and
			// nothing is selected.
			if (getSelectedIndex() >= 0) {
				second.selectEditorAt(getSelectedIndex());
			}
		} else {
			first.setEditors(getEditors());
			if (getSelectedIndex() >= 0) {
				first.selectEditorAt(getSelectedIndex());
			}
		}
		// This group's list is replaced only after the children have the editors and the
		// selection, because getSelectedIndex above reads it.
		setEditors(new ArrayList<Editor>());
		setSplit(true);
	}
	
	public void unsplit() {
		if (!isSplit()) {
			return;
		}
		// first's list is extended in place, so first's editors keep their indexes: first [A,B]
		// with B selected and second [C] become [A,B,C], and index 1 selects B again.
		EditorGroup dropTarget = getFirst();
		List<Editor> list = dropTarget.getEditors();
		list.addAll(getSecond().getEditors());
		setEditors(list);
		if (getFirst().getSelectedIndex() >= 0) {
			selectEditorAt(getFirst().getSelectedIndex());
		} else {
			// If first had no selection, second's selected editor is taken as is, which may be
			// null.
			setSelectedEditor(getSecond().getSelectedEditor());
		}
		setSplit(false);
		first = second = null;
		layout = null;
	}

	public void collapse() {
		if (!isSplit()) {
			return;
		}
		// Only unsplit when at least one of the two halves is empty.
		EditorGroup first = getFirst();
		if (first.getEditors().size() != 0) {
			EditorGroup second = getSecond();
			if (second.getEditors().size() != 0) {
				return;
			}
		}
		unsplit();
	}

	public void compact() {
		if (!isSplit()) {
			return;
		}
		// The children compact before this group tests them, so empty halves collapse from the
		// leaves up in one pass.
		getFirst().compact();
		getSecond().compact();
		collapse();
	}

	public void addEditor(Editor editor) {
		editors.add(editor);
		notifyEditorsChanged();
	}
	
	public void addEditor(Editor editor, int position) {
		editors.add(position, editor);
		notifyEditorsChanged();
	}
	
	public void removeEditor(Editor editor, boolean cleanup) {
		editors.remove(editor);
		// Removing the selected editor while others remain only moves the selection to the first
		// editor.
		if (selectedEditor == editor && editors.size() > 0) {
			setSelectedEditor(editors.get(0));
		} else {
			// In every other case, including removal of an unselected editor, this subtree and the
			// parent's are compacted, then the first remaining editor or null is selected.
			compact();
			if (parent != null) {
				parent.compact();
			}
			if (editors.size() > 0) {
				setSelectedEditor(editors.get(0));
			} else {
				setSelectedEditor(null);
			}
		}
		// cleanup runs after the editor has left the list and before listeners hear of the change.
		if (cleanup) {
			editor.cleanup();
		}
		notifyEditorsChanged();
	}
	
	public void closeAllEditors(boolean cleanup) {
		// Every editor is cleaned up when the cleanup flag is set.
		if (cleanup) {
			for (Editor editor : editors) {
				editor.cleanup();
			}
		}
		// The list is replaced, not cleared, so a reference to the old list held by a listener or
		// former child keeps its contents.
		editors = new ArrayList<Editor>();
		if (parent != null) {
			parent.compact();
		}
		notifyEditorsChanged();
		// The selection is cleared after editorsChanged, so a listener reading getSelectedEditor
		// during that call still sees the old editor.
		setSelectedEditor(null);
	}

	public void closeOtherEditors(boolean cleanup) {
		for (Editor editor : editors) {
			if (cleanup && editor != selectedEditor) {
				editor.cleanup();
			}
		}
		editors = new ArrayList<Editor>();
		// The new list holds only the previously selected editor.
		editors.add(selectedEditor);
		notifyEditorsChanged();
	}

	public void moveEditor(Editor editor, int index) {
		int oldIndex = editors.indexOf(editor);
		editors.remove(editor);
		// Removal shifts later items left, so a target past the old slot drops by one: moving A in
		// [A,B,C,D] to 3 gives index 2 and [B,C,A,D].
		if (index > oldIndex) {
			index--;
		}
		editors.add(index, editor);
		notifyEditorsChanged();
	}

	public EditorGroup getSibling() {
		EditorGroup p = getParent();
		if (p == null) {
			return null;
		}
		EditorGroup first = getParent().getFirst();
		if (first == this) {
			return getParent().getSecond();
		}
		return getParent().getFirst();
	}

	/**
	* Replace the editor with another editor, <code>replacement</code>,
	* at the same position.
	* 
	* @param editor the original editor
	* @param replacement the replacement editor
	* @param cleanupOriginal flag indicating if the original editor should be cleaned up
	*/
	public void replaceEditor(Editor editor, Editor replacement, boolean cleanupOriginal) {
		// The index is taken before removal so the replacement lands in the same slot; the editor
		// must be in this group's list.
		int index = editors.indexOf(editor);
		editors.remove(editor);
		if (cleanupOriginal) {
			editor.cleanup();
		}
		editors.add(index, replacement);
		if (selectedEditor == editor) {
			setSelectedEditor(replacement);
		}
		notifyEditorsChanged();
	}

	/**
	 * Depth-first search preferring the first subtree; it returns the unsplit group whose list
	 * contains the editor, or null.
	 */
	public EditorGroup findGroup(Editor editor) {
		if (isSplit()) {
			EditorGroup result = getFirst().findGroup(editor);
			if (result != null) {
				return result;
			}
			return getSecond().findGroup(editor);
		} else {
			if (editors.contains(editor)) {
				return this;
			}
			return null;
		}
	}

	public Editor findEditor(ClcObject object) {
		if (isSplit()) {
			Editor result = getFirst().findEditor(object);
			if (result != null) {
				return result;
			}
			return getSecond().findEditor(object);
		} else {
			for (Editor editor : editors) {
				// Matches the object by reference identity, not by equals.
				if (editor.getObject() == object) {
					return editor;
				}
			}
			return null;
		}
	}

	public void addListener(EditorGroupListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(EditorGroupListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Listeners run in registration order and receive the live list rather than a copy.
	 */
	private void notifyEditorsChanged() {
		for (EditorGroupListener listener : listeners) {
			listener.editorsChanged(getEditors());
		}
	}

	private void notifySplitChanged() {
		for (EditorGroupListener listener : listeners) {
			listener.splitChanged(isSplit());
		}
	}

	private void notifySelectionChanged(Editor editor) {
		for (EditorGroupListener listener : listeners) {
			listener.selectionChanged(editor);
		}
	}

	private void notifyDividerChanged(int dividerPosition) {
		for (EditorGroupListener listener : listeners) {
			listener.dividerChanged(dividerPosition);
		}
	}


	public boolean isSplit() {
		return split;
	}

	public EditorGroup getFirst() {
		return first;
	}

	public EditorGroup getSecond() {
		return second;
	}

	public EditorGroup getParent() {
		return parent;
	}

	public List<Editor> getEditors() {
		return editors;
	}

	/**
	 * Returns -1 when nothing is selected or the selected editor is not in the current list.
	 */
	public int getSelectedIndex() {
		return editors.indexOf(selectedEditor);
	}

	public Editor getSelectedEditor() {
		return selectedEditor;
	}

	public Layout getLayout() {
		return layout;
	}

	public int getDividerPosition() {
		return dividerPosition;
	}	

	public WorkbenchManager getWorkbenchManager() {
		return workbenchManager;
	}

	public void setSplit(boolean split) {
		// Listeners hear only of real changes to the flag.
		if (this.split == split) {
			return;
		}
		this.split = split;
		notifySplitChanged();
	}
	
	public void setEditors(List<Editor> editors) {
		this.editors = editors;
		notifyEditorsChanged();
	}
	
	public void selectEditorAt(int index) {
		// An index outside the list throws before any listener runs.
		selectedEditor = editors.get(index);
		notifySelectionChanged(selectedEditor);
	}
	
	public void setSelectedEditor(Editor editor) {
		selectedEditor = editor;
		notifySelectionChanged(selectedEditor);
	}

	public void setDividerPosition(int dividerPosition) {
		this.dividerPosition = dividerPosition;
		// Unlike setSplit, this notifies even when the position is unchanged.
		notifyDividerChanged(getDividerPosition());
	}

	/**
	 * Carries no data; layouts are told apart only by reference to the constants below.
	 */
	public static class Layout {
	}

	/**
	 * split stores one of these as given and unsplit resets the field to null.
	 */
	public static final Layout SINGLE = new Layout();
	public static final Layout HORIZONTAL = new Layout();
	public static final Layout VERTICAL = new Layout();
	public static final Layout GRID = new Layout();
	public static final Layout FLOATING = new Layout();
}
