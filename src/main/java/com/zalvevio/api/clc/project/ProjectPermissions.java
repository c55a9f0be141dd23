/*
 * Holds a user's rights in a project as a bit set, with READ, WRITE and ADMIN as separate bits
 * that combine with OR.
 */
package com.zalvevio.api.clc.project;

import java.io.Serializable;

/** What a user may do in a project: read, write, and administer. */
public class ProjectPermissions implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int READ = 1;
    public static final int WRITE = 2;
    public static final int ADMIN = 4;

    private final int permissions;

    public ProjectPermissions(int permissions) {
        this.permissions = permissions;
    }

    public boolean has(int permission) {
        // True only if every bit of the argument is set. With permissions 3 (READ|WRITE),
        // has(WRITE) is true, has(ADMIN) is false and has(READ|ADMIN) is false.
        return (permissions & permission) == permission;
    }

    public int getPermissions() {
        return permissions;
    }
}
