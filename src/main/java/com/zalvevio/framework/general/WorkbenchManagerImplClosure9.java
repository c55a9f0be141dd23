package com.zalvevio.framework.general;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.AlignmentNode;

class WorkbenchManagerImplClosure9 implements Runnable {
    final WorkbenchManagerImpl this$0;

    WorkbenchManagerImplClosure9(final WorkbenchManagerImpl this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        AlignmentNode.initialize(WorkbenchManager.getSharedInstance());
    }
}
