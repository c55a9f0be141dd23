package com.zalvevio.api.base.persistence;

import java.io.File;

/** Where the program keeps its settings and data on this machine. */
public class LocalSettingsManager {

    /** System property that points the data root elsewhere than the user's home. */
    public static final String DATA_ROOT_PROPERTY = "workbench.dataroot";

    /** @return the folder for the program's own data, made if missing */
    public String getWorkbenchDataRoot() {
        String root = System.getProperty(DATA_ROOT_PROPERTY);
        // The property wins over the home folder; with it unset, data goes in .workbench under the
        // user's home.
        File dir = root != null ? new File(root) : new File(System.getProperty("user.home"), ".workbench");
        // Makes missing parent folders too; does nothing when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
