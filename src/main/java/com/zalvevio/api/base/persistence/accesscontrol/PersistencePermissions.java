/*
 * An immutable record of read, write and admin flags for one userGroupUniverse string. The class
 * keeps the three flags independent, so admin does not imply write or read here.
 */
package com.zalvevio.api.base.persistence.accesscontrol;

/** The rights a user or group has on a structure. */
public class PersistencePermissions {

    private final String userGroupUniverse;
    private final boolean read;
    private final boolean write;
    private final boolean admin;

    public PersistencePermissions(String userGroupUniverse, boolean read, boolean write, boolean admin) {
        this.userGroupUniverse = userGroupUniverse;
        this.read = read;
        this.write = write;
        this.admin = admin;
    }

    public String getUserGroupUniverse() {
        return userGroupUniverse;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isWrite() {
        return write;
    }

    public boolean isAdmin() {
        return admin;
    }
}
