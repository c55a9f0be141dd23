package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.actions.framework.toolbar.ClipComponent;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

/** A table that takes part in the clipboard actions: selected rows can be copied. */
public class ClcTable extends JTable implements ClipComponent {

    private static final long serialVersionUID = 1L;

    private final WorkbenchManager manager;

    public ClcTable(WorkbenchManager manager, TableModel model) {
        super(model);
        this.manager = manager;
        // Binds the copy key to the transfer handler's copy, so copying goes through the table's
        // TransferHandler.
        getActionMap().put(ClipBoardAction.KEYID_COPY, TransferHandler.getCopyAction());
    }

    public WorkbenchManager getManager() {
        return manager;
    }

    /** Copying is possible while rows are selected; subclasses may allow more. */
    public boolean canDoClipOperation(String operation) {
        // Only copy is offered, and only while at least one row is selected.
        return ClipBoardSupport.isCopy(operation) && getSelectedRowCount() > 0;
    }

    public void deleteSelection() {
    }
}
