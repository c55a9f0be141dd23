/*
 * Checks shared ClcObject behavior through AlgoLog. Events fired inside an event block are held
 * and joined until the block ends. Edits posted inside an undo block undo and redo as one step. A
 * created copy keeps a history separate from the original, and a lock has one owner at a time.
 */
package com.zalvevio.api.free.datatypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.NameChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.junit.Test;

public class AbstractClcObjectTest {

    @Test
    public void eventBlockHoldsAndJoinsEvents() {
        AlgoLog log = new AlgoLog();
        final List<ObjectEvent> events = new ArrayList<ObjectEvent>();
        log.addListener(new ObjectListener() {
            public void eventOccurred(ObjectEvent event) {
                events.add(event);
            }
        });
        log.startEventBlock();
        log.setName("a");
        log.setName("b");
        // While the block is open, no listener sees the renames.
        assertTrue(events.isEmpty());
        log.endEventBlock();
        assertEquals("two name changes join into one", 1, events.size());
        assertTrue(events.get(0) instanceof NameChangedEvent);
        // The joined change still marks the object dirty.
        assertTrue(log.isDirty());
    }

    /**
     * Undoable rename that only restores names. The test renames the object itself and then posts
     * the edit, so the edit records a change already made.
     */
    private static final class NameEdit extends ClcUndoableEdit {
        private static final long serialVersionUID = 1L;
        private final String before;
        private final String after;

        NameEdit(ClcObject object, String before, String after) {
            super(object);
            this.before = before;
            this.after = after;
        }

        protected void performUndo() throws CannotUndoException {
            getObject().setName(before);
        }

        protected void performRedo() throws CannotRedoException {
            getObject().setName(after);
        }
    }

    @Test
    public void undoBlockIsUndoneAsOne() {
        AlgoLog log = new AlgoLog();
        // This rename happens before the block and posts no edit, so it is not on the undo stack.
        log.setName("start");
        log.startUndoBlock("rename");
        log.setName("one");
        log.postEdit(new NameEdit(log, "start", "one"));
        log.setName("two");
        log.postEdit(new NameEdit(log, "one", "two"));
        log.endUndoBlock();

        assertTrue(log.getUndoManager().canUndo());
        // One undo reverts both posted edits, from two back to one and from one back to start.
        log.getUndoManager().undo();
        assertEquals("start", log.getName());
        // Nothing is left to undo, which shows the block was the only entry.
        assertFalse(log.getUndoManager().canUndo());
        log.getUndoManager().redo();
        assertEquals("two", log.getName());
    }

    @Test
    public void copyHasItsOwnHistory() {
        AlgoLog log = new AlgoLog();
        log.addHistory(new HistoryEntry("made"));
        ClcObject copy = log.createObject();
        // Adding to the copy's history must leave the original's single entry alone.
        copy.getHistory().addEntry(new HistoryEntry("copied"));
        assertEquals(1, log.getHistory().getEntries().size());
        // The entry added before copying belongs to the original's id.
        assertEquals(log.getId(), log.getHistory().getEntries().get(0).getObjectId());
    }

    @Test
    public void lockHasOneOwner() {
        AlgoLog log = new AlgoLog();
        ClcObjectLockOwner a = new ClcObjectLockOwner() { };
        ClcObjectLockOwner b = new ClcObjectLockOwner() { };
        assertTrue(log.requestLock(a));
        assertFalse(log.requestLock(b));
        // unlock frees the lock held by a, after which b can take it.
        log.unlock();
        assertTrue(log.requestLock(b));
    }
}
