package com.zalvevio.framework.general;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class WorkbenchManagerImplClosure8 implements UndoableEditListener {
    final WorkbenchManagerImpl this$0;

    WorkbenchManagerImplClosure8(final WorkbenchManagerImpl this$0) {
        this.this$0 = this$0;
    }

    public void undoableEditHappened(final UndoableEditEvent undoableEditEvent) {
        this.this$0.undoManager.addEdit(undoableEditEvent.getEdit());
    }
}
