package com.zalvevio.api.free.gui.tree;

import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.api.free.actions.framework.toolbar.ClipComponent;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JTree;
import javax.swing.TransferHandler;

/**
 * A tree that takes part in the clipboard actions: cut, copy and paste go through its transfer
 * handler, and the tree says which of them it can do.
 */
public class ClipTree extends JTree implements ClipComponent {

    private static final long serialVersionUID = 1L;

    private final WorkbenchManager manager;

    public ClipTree(WorkbenchManager manager) {
        this.manager = manager;
        // The clipboard actions are found in the action map under these keys. The Swing transfer
        // actions then work through the tree's transfer handler.
        getActionMap().put(ClipBoardAction.KEYID_COPY, TransferHandler.getCopyAction());
        getActionMap().put(ClipBoardAction.KEYID_CUT, TransferHandler.getCutAction());
        getActionMap().put(ClipBoardAction.KEYID_PASTE, TransferHandler.getPasteAction());
    }

    public WorkbenchManager getManager() {
        return manager;
    }

    public boolean canDoClipOperation(String operation) {
        // The operation name is not looked at: cut, copy and paste are all allowed just while at
        // least one node is selected.
        return getSelectionCount() > 0;
    }

    public void deleteSelection() {
    }
}
