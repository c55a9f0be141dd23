package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;

import java.io.File;
import java.util.ArrayList;

/** The workbench joined as the start joins it (data location, plug-ins, actions, workspace), without its window. */
public final class StartedWorkbench {

    private StartedWorkbench() {
    }

    public static WorkbenchManagerImpl start(File data) {
        // Iterates over a copy, because the loop removes entries from the manager's own list.
        for (PersistenceModel left : new ArrayList<PersistenceModel>(PersistenceModelManager.getInstance().getPersistenceModels())) {
            PersistenceModelManager.getInstance().removePersistenceModel(left); // data locations of earlier tests, gone now
        }
        WorkbenchManagerImpl manager = new WorkbenchManagerImpl(data);
        // The data location is set up before plug-ins and the workbench are created, in the same
        // order the start uses.
        manager.setupForData();
        manager.createPluginRegistrants();
        manager.createWorkbench();
        return manager;
    }
}
