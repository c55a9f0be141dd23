package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.free.framework.datatransfer.PersistenceStructureTransferHandler;

/**
 * The rows dragged off a table editor: the objects of the selected rows, deleted from the table
 * after a move.
 */
class GeneralTableEditorClosure23x1 extends GeneralTableEditor.DeleteAfterTransferTransferable {

    final GeneralTableEditorClosure23 handler;

    GeneralTableEditorClosure23x1(GeneralTableEditorClosure23 handler) {
        super(new PersistenceStructureTransferHandler.StructureTransferable(handler.getPersistenceStructures()));
        this.handler = handler;
    }
}
