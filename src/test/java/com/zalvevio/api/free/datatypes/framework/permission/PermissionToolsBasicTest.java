/*
 * Tests of permission sets and of the checks that ask an object's permission controllers. The
 * controller denies both residue and circularity changes but asks to be notified of residue
 * changes. This shows that notification turns a denial into an allowance only for the notified
 * permission, while the denial reason is still reported. A reader lock shows a denial that lasts
 * only until release.
 */
package com.zalvevio.api.free.datatypes.framework.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;

import org.junit.Test;

public class PermissionToolsBasicTest {

    /** Denies residue changes, but is told of them and adapts. */
    private static final class Controller implements ResiduesReplacedNotifiable {
        /**
         * Counts the residue replacement notices received.
         */
        int notified;

        public Permissions getDeniedPermissions(ClcObject object, Object subject) {
            // Denies two permissions, but only one of them also appears in getNotifyPermissions;
            // that difference is what separates the two assertions of the second test.
            return Permissions.union(Permissions.SEQUENCE_CHANGE_RESIDUES, Permissions.SEQUENCE_CHANGE_CIRCULARITY);
        }

        public Permissions getNotifyPermissions(ClcObject object, Object subject) {
            return Permissions.SEQUENCE_CHANGE_RESIDUES;
        }

        public Permissions getWarnPermissions(ClcObject object, Object subject) {
            return Permissions.NO_PERMISSIONS;
        }

        public Permissions getReservedPermissions(ClcObject object, Object subject) {
            return Permissions.NO_PERMISSIONS;
        }

        public String getReason() {
            return "in use";
        }

        public void notifyResiduesReplaced(ClcObject source, byte[] newResidues, int afterRemove, int beforeInsert) {
            notified++;
        }
    }

    @Test
    public void unionAndIntersection() {
        Permissions p = Permissions.union(Permissions.TREE_MOVE_ROOT, Permissions.TREE_CHANGE_TOPOLOGY);
        assertTrue(p.intersects(Permissions.TREE_MOVE_ROOT));
        assertFalse(p.intersects(Permissions.TREE_CHANGE_BRANCH_LENGTH));
        assertTrue(Permissions.ALL_PERMISSIONS.contains(p));
        // An empty union is expected to return the shared NO_PERMISSIONS instance itself, which is
        // why == is used instead of equals.
        assertTrue(Permissions.union() == Permissions.NO_PERMISSIONS);
    }

    @Test
    public void notifiedControllerAllowsButStillGivesReason() {
        AlgoLog object = new AlgoLog();
        Controller c = new Controller();
        object.addPermissionController(c);

        // The residue change is allowed because the controller is notified of it; the circularity
        // change is denied because it is not.
        assertTrue(PermissionToolsBasic.isAllowedIfWillNotify(object, Permissions.SEQUENCE_CHANGE_RESIDUES, this));
        assertFalse(PermissionToolsBasic.isAllowedIfWillNotify(object, Permissions.SEQUENCE_CHANGE_CIRCULARITY, this));
        // This check ignores notification and still reports the controller's reason.
        assertEquals("in use", PermissionToolsBasic.getReasonForDenyingEvenIfNotify(object, Permissions.SEQUENCE_CHANGE_RESIDUES, this));
        // When the controller itself is the subject, no reason is returned.
        assertNull("a controller never denies itself", PermissionToolsBasic.getReasonForDenyingEvenIfNotify(object, Permissions.SEQUENCE_CHANGE_RESIDUES, c));

        // New residues {1}, afterRemove 0 and beforeInsert 1; the registered controller must be
        // told exactly once.
        PermissionToolsBasic.notifyReplaceResidues(object, new byte[] { 1 }, 0, 1);
        assertEquals(1, c.notified);
    }

    @Test
    public void readerLockDeniesUntilReleased() {
        AlgoLog object = new AlgoLog();
        PermissionToolsBasic.ReaderLock lock = new PermissionToolsBasic.ReaderLock("saving");
        lock.acquire(object);
        // With a null subject, the lock's name is given as the reason while the lock is held.
        assertEquals("saving", PermissionToolsBasic.getReasonForDenyingEvenIfNotify(object, Permissions.CLC_OBJECT_CHANGE_FIELDS, null));
        lock.release(object);
        assertNull(PermissionToolsBasic.getReasonForDenyingEvenIfNotify(object, Permissions.CLC_OBJECT_CHANGE_FIELDS, null));
    }
}
