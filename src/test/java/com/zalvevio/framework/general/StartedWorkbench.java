package com.zalvevio.framework.general;

import java.io.File;

/** The workbench joined as the start joins it (data location, plug-ins, actions, workspace), without its window. */
public final class StartedWorkbench {

    private StartedWorkbench() {
    }

    public static WorkbenchManagerImpl start(File data) {
        WorkbenchManagerImpl manager = new WorkbenchManagerImpl(data);
        manager.setupForData();
        manager.createPluginRegistrants();
        manager.createWorkbench();
        return manager;
    }
}
