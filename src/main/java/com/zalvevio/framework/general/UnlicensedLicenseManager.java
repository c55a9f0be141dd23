package com.zalvevio.framework.general;

import com.zalvevio.api.base.license.LicenseManager;

/** The licence state of this installation: no licence is installed, so every licensed feature is refused. */
final class UnlicensedLicenseManager implements LicenseManager {

    public boolean checkFeature(String featureName) {
        // Refuses every feature, whatever its name.
        return false;
    }

    public boolean isLimited() {
        return true;
    }

    public boolean checkPluginClass(Class pluginClass) {
        return false;
    }

    public boolean isEvaluation() {
        return false;
    }

    /**
     * Null, because there is no licence folder.
     */
    public String getPluginLicenseDir() {
        return null;
    }
}
