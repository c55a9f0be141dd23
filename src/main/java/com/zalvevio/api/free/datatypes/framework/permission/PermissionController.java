package com.zalvevio.api.free.datatypes.framework.permission;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Controls which changes may be made to an object it is attached to (see
 * ClcObject.addPermissionController). The subject is the object seeking the change.
 */
public interface PermissionController {

    /** Changes this controller does not allow. */
    public Permissions getDeniedPermissions(ClcObject object, Object subject);

    /** Denied changes that are allowed after all, as this controller is told of them and adapts. */
    public Permissions getNotifyPermissions(ClcObject object, Object subject);

    /** Changes that are allowed but the user should be warned about. */
    public Permissions getWarnPermissions(ClcObject object, Object subject);

    /** Changes only this controller itself may make. */
    public Permissions getReservedPermissions(ClcObject object, Object subject);

    /** The reason shown to the user when a change is denied. */
    public String getReason();
}
