/*
 * Contract for asking what a license allows: feature and plugin-class checks, whether the license
 * is limited or an evaluation, and where plugin licenses are kept.
 */
package com.zalvevio.api.base.license;

public interface LicenseManager {
    boolean checkFeature(String featureName);
    boolean isLimited();
    boolean checkPluginClass(Class pluginClass);
    boolean isEvaluation();
    String getPluginLicenseDir();
}
