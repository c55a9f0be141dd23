package com.zalvevio.framework.general;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.ControlFlags;
import com.install4j.api.launcher.StartupNotification;

class WorkbenchManagerImplClosure10 implements Runnable {
    final WorkbenchManagerImpl this$0;

    WorkbenchManagerImplClosure10(final WorkbenchManagerImpl this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        StartupNotification.registerStartupListener(new ControlFlags(WorkbenchManager.getSharedInstance()));
    }
}
