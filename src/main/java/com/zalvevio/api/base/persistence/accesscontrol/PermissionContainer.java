package com.zalvevio.api.base.persistence.accesscontrol;

/** A structure whose access is controlled by permissions. */
public interface PermissionContainer extends Permissionable {
}
