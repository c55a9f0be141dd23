package com.zalvevio.api.base.persistence.accesscontrol;

import com.zalvevio.api.base.persistence.PersistenceException;

import java.util.List;

/**
 * Implementing this interface, you will be able to implement the PersistenceObjects as to set, modify and test
 * for access rights. <BR>
 * The interface <i>does not</i> need to be implemented for proper operation of the persistence.
 * The user is an abstraction of the represented underlying implementation-specific entity.
 * It might represent an OS-user, a database-user or some other definition of a user.
 */
public interface Permissionable {

    /**
     * Get the current permissions on the persistence.
     *
     * @return The persistance permissions for this Persistance Objects
     * @throws PersistenceException If the permissions cannot be get because of non-permission reason in the native system
     * @throws AsException If the persistence is not maintaining the permission system
     * @see com.zalvevio.api.base.persistence.accesscontrol.PersistencePermissions
     */
    public List<PersistencePermissions> getPermissions() throws PersistenceException;


    /**
     * Set permission for a user, group or universe on the ClcObject-linked part of the persistence.
     *
     * @param userGroupUniverse
     *            The user/group/universe
     * @param read
     *            Whether reading is permitted on the persistence
     * @param write
     *            Whether writing is permitted on the persistence
     * @param adminPrivs
     *            Whether or not the user should have admin privileges too.
     * @throws NoPermissionException If the current user does not have enough permission to grant the new permissions
     * @throws AsException If the persistence is not maintaining the permission system
     */
    public void setPermission(String userGroupUniverse, boolean read, boolean write, boolean adminPrivs) throws PersistenceException;

    /**
     * Checks if you have read permission on the Permissionable.
     *
     * @exception AsException If the persistence is not maintaining the permission system
     * @exception NoAccessException If the persistence is maintaining the permission
     * system and does not have access according to the permission system.
     * @exception PersistenceException for other non-permission related reasons for the
     * failure in the underlying implementation
     */
    public void checkReadPermission() throws PersistenceException;

    /**
     * Checks if you have write permission on the Permissionable.
     *
     * @exception AsException If the persistence is not maintaining the permission system
     * @exception NoAccessException If the persistence is maintaining the permission
     * system and does not have access according to the permission system.
     * @exception PersistenceException for other non-permission related reasons for the
     * failure in the underlying implementation
     */
    public void checkWritePermission() throws PersistenceException;

    /**
     * Whether the persistence implementation supports this permission system.
     */
    public boolean permissionsSupport();


}
