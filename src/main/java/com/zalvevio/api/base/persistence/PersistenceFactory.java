/*
 * Gives static access to one LocalSettingsManager shared by the whole program; the class has no
 * instances.
 */
package com.zalvevio.api.base.persistence;

public final class PersistenceFactory {

    private static final LocalSettingsManager LOCAL_SETTINGS_MANAGER = new LocalSettingsManager();

    private PersistenceFactory() {
    }

    public static LocalSettingsManager getLocalSettingsManager() {
        return LOCAL_SETTINGS_MANAGER;
    }
}
