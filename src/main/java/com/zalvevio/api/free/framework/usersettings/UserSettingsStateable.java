package com.zalvevio.api.free.framework.usersettings;

import java.io.Serializable;

/** Something whose settings the workbench keeps between sessions. */
public interface UserSettingsStateable {

    /**
     * Must be Serializable so the workbench can keep it between sessions.
     */
    Serializable getUserState();

    void setUserState(Serializable state);
}
