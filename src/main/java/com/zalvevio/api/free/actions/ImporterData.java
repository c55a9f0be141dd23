package com.zalvevio.api.free.actions;

/** What the user chose in the import wizard: where the files are and where the import runs. */
public class ImporterData {

    /**
     * All three flags start false: local files, the import runs locally, and finishing is not
     * allowed until the wizard sets it.
     */
    private boolean remoteFiles;
    private boolean executeOnServer;
    private boolean canFinish;

    public boolean isRemoteFiles() {
        return remoteFiles;
    }

    public void setRemoteFiles(boolean remoteFiles) {
        this.remoteFiles = remoteFiles;
    }

    public boolean isExecuteOnServer() {
        return executeOnServer;
    }

    public void setExecuteOnServer(boolean executeOnServer) {
        this.executeOnServer = executeOnServer;
    }

    public boolean isCanFinish() {
        return canFinish;
    }

    public void setCanFinish(boolean canFinish) {
        this.canFinish = canFinish;
    }
}
