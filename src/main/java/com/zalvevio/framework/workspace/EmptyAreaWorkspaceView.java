/*
 * Switches a workspace view panel's card panel between an empty placeholder and the editor area
 * view whenever the area reports becoming empty or not.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * A class for controling the changes to the workspace view depending on if it's area is empty or not.
 */
class EmptyAreaWorkspaceView extends com.zalvevio.framework.editor.Config {
	final WorkspaceViewPanel owner;
	private static final String emptyCardConstraint = "".intern();

	/** {@inheritDoc} */
	EmptyAreaWorkspaceView(WorkspaceViewPanel owner, WorkbenchManager manager, EditorArea area, Workspace workspace) {
		super(manager, area, workspace);
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public void fireEmpty(boolean empty) {
		// Clearing first leaves one child, the one added next, since both branches use the same
		// constraint.
		owner.cardPanel.removeAll();
		if (empty) {
			owner.cardPanel.add(owner.emptyPanel, emptyCardConstraint);
			// With nothing to edit, the current editor is cleared and the current workspace's
			// navigator becomes the current container.
			owner.workbenchManager.getEditorManager().setCurrentEditor(null);
			Navigator navigator = owner.workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentNavigator();
			owner.workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().setCurrentContainer(navigator);
		} else {
			owner.cardPanel.add(owner.areaView.getView(), emptyCardConstraint);
		}
		// Needed so Swing lays out and draws the swapped child.
		owner.cardPanel.revalidate();
		owner.cardPanel.repaint();
	}
}
