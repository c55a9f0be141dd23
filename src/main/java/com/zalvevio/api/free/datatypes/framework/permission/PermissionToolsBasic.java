package com.zalvevio.api.free.datatypes.framework.permission;

import com.zalvevio.api.base.util.NoRemovalIterator;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks the permission controllers of an object (those added to it and those stored as its
 * annotations) whether a change may be made.
 */
public final class PermissionToolsBasic {

    private PermissionToolsBasic() {
    }

    /**
     * Denies all changes to the objects it holds, e.g. while they are being saved.
     */
    public static final class ReaderLock implements PermissionController {

        private final String reason;
        /**
         * A linked set, so each object gets this controller once and releaseAll goes in acquire
         * order.
         */
        private final Set<ClcObject> objects = new LinkedHashSet<ClcObject>();

        public ReaderLock(String reason) {
            this.reason = reason;
        }

        public synchronized void acquire(ClcObject object) {
            // Acquiring twice adds the controller once, and a single release undoes it.
            if (objects.add(object)) {
                object.addPermissionController(this);
            }
        }

        public synchronized void release(ClcObject object) {
            if (objects.remove(object)) {
                object.removePermissionController(this);
            }
        }

        public synchronized void releaseAll() {
            // Iterates over a copy because release removes from the set.
            for (ClcObject object : new ArrayList<ClcObject>(objects)) {
                release(object);
            }
        }

        public Permissions getDeniedPermissions(ClcObject object, Object subject) {
            // Every kind of change is denied, and none is turned into a notification.
            return Permissions.ALL_PERMISSIONS;
        }

        public Permissions getNotifyPermissions(ClcObject object, Object subject) {
            return Permissions.NO_PERMISSIONS;
        }

        public Permissions getWarnPermissions(ClcObject object, Object subject) {
            return Permissions.NO_PERMISSIONS;
        }

        public Permissions getReservedPermissions(ClcObject object, Object subject) {
            return Permissions.NO_PERMISSIONS;
        }

        public String getReason() {
            return reason;
        }
    }

    public static List<PermissionController> getControllers(ClcObject object) {
        List<PermissionController> result = new ArrayList<PermissionController>();
        // A null object has no controllers, so every change to it is allowed.
        if (object == null) {
            return result;
        }
        List<PermissionController> added = object.getPermissionControllers();
        if (added != null) {
            result.addAll(added);
        }
        NoRemovalIterator<Object> values = object.getAnnotationValueIterator();
        while (values != null && values.hasNext()) {
            Object value = values.next();
            // A controller both added and stored as an annotation is asked only once. Added
            // controllers come first, so they give the reason.
            if (value instanceof PermissionController && !result.contains(value)) {
                result.add((PermissionController) value);
            }
        }
        return result;
    }

    private static Permissions blocked(PermissionController c, ClcObject object, Object seeker) {
        // A controller never blocks the changes it seeks itself.
        if (c == seeker) {
            return Permissions.NO_PERMISSIONS;
        }
        // Reserved changes block every other seeker just as denied ones do.
        return Permissions.union(c.getDeniedPermissions(object, seeker), c.getReservedPermissions(object, seeker));
    }

    /**
     * Returns the reason of the first controller that denies any of the permissions, whether or
     * not it would be notified of the change; null when the change is allowed.
     */
    public static String getReasonForDenyingEvenIfNotify(ClcObject object, Permissions permissions, Object seeker) {
        // An empty request is always allowed.
        if (permissions == null || permissions.isEmpty()) {
            return null;
        }
        for (PermissionController c : getControllers(object)) {
            if (blocked(c, object, seeker).intersects(permissions)) {
                String reason = c.getReason();
                // A null reason becomes "", so null keeps meaning allowed.
                return reason == null ? "" : reason;
            }
        }
        return null;
    }

    /**
     * Returns the reason of the first controller that denies the permissions and is not notified
     * of such a change; null when the change is allowed.
     */
    public static String getReasonForDenying(ClcObject object, Permissions permissions, Object seeker) {
        if (permissions == null || permissions.isEmpty()) {
            return null;
        }
        for (PermissionController c : getControllers(object)) {
            // Notified changes are taken out of the blocked set. For example, with residue changes
            // and insert/delete blocked and residue changes notified, a residue change passes but
            // an insert/delete is denied.
            Permissions notified = c == seeker ? Permissions.NO_PERMISSIONS : c.getNotifyPermissions(object, seeker);
            if (blocked(c, object, seeker).minus(notified).intersects(permissions)) {
                String reason = c.getReason();
                return reason == null ? "" : reason;
            }
        }
        return null;
    }

    /**
     * True when the change is allowed, counting changes that denying controllers are notified of
     * as allowed.
     */
    public static boolean isAllowedIfWillNotify(ClcObject object, Permissions permissions, Object seeker) {
        return getReasonForDenying(object, permissions, seeker) == null;
    }

    /**
     * Tells the controllers of a sequence that are notified of residue changes that the residues
     * between afterRemove and beforeInsert were replaced by the given ones.
     */
    public static void notifyReplaceResidues(ClcObject sequence, byte[] newResidues, int afterRemove, int beforeInsert) {
        // Replacing residues counts as both a change and an insert/delete.
        Permissions change = Permissions.union(Permissions.SEQUENCE_CHANGE_RESIDUES, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES);
        for (PermissionController c : getControllers(sequence)) {
            // The sequence itself is passed as the subject when the notify set is asked for.
            if (c instanceof ResiduesReplacedNotifiable && c.getNotifyPermissions(sequence, sequence).intersects(change)) {
                ((ResiduesReplacedNotifiable) c).notifyResiduesReplaced(sequence, newResidues, afterRemove, beforeInsert);
            }
        }
    }
}
