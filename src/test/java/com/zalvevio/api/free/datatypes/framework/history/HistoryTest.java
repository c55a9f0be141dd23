/*
 * Tests of the history kept on data objects: entries with a description, parameters and referred
 * objects, their stored form and restore, cloning, and comment listeners. AlgoLog serves as a
 * concrete object that owns a history. The second test installs a resolver on the shared
 * ResolverFactory so that stored value classes are read back as the history classes, and clears it
 * once the stream is read.
 */
package com.zalvevio.api.free.datatypes.framework.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.io.ObjectInputStream_Clc;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.ResolverFactory;
import com.zalvevio.data.ResolverIF;
import com.zalvevio.data.framework.CLCStackValue;
import com.zalvevio.data.framework.HistoryEntryValue;
import com.zalvevio.data.framework.HistoryValue;
import com.zalvevio.data.framework.ParameterEntryValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class HistoryTest {

    @Test
    public void entriesKeepObjectIdParametersAndReferredObjects() throws Exception {
        AlgoLog result = new AlgoLog();
        AlgoLog input = new AlgoLog();
        input.setName("input");

        HistoryEntry entry = new HistoryEntry("Made");
        entry.addParameterEntry("size", 12);
        entry.addReferredObject(input);
        // Adding the entry to the object is what the test expects to stamp the object's id on the
        // entry, as checked below.
        result.addHistory(entry);

        History history = result.getHistory();
        // The first entry added to a fresh history is the one getConstructEntry returns.
        assertSame(entry, history.getConstructEntry());
        assertEquals(result.getId(), entry.getObjectId());
        // The integer 12 comes back as the string "12", so parameter values are expected to be
        // held as text.
        assertEquals("12", entry.getParameterList().get(0).getParameterValue());
        // The name map is keyed by the referred object's id and holds the name it had when it was
        // added.
        assertEquals("input", entry.getReferredObjectsNameMap().get(input.getId()));

        HistoryEntry restored = new HistoryEntry();
        // A round trip without a stream: writeReplace gives the stored value and restoreState
        // fills an empty entry from it. The date must come back unchanged rather than be set anew
        // on restore.
        restored.restoreState(entry.writeReplace());
        assertEquals("Made", restored.getDescription());
        assertEquals(entry.getReferredObjects(), restored.getReferredObjects());
        assertEquals(entry.getDate(), restored.getDate());
    }

    @Test
    public void historyIsStoredAndReadBackThroughTheResolver() throws Exception {
        History history = new History("object-1");
        HistoryEntry entry = new HistoryEntry("Imported");
        entry.addParameterEntry("file", "a.gb");
        history.addEntry(entry);

        // Maps each stored value class to the class that replaces it on reading. The four pairs
        // cover the history, its entries, their parameters and the stack value.
        final Map<Class<?>, Class<? extends Replaceable>> types = new HashMap<Class<?>, Class<? extends Replaceable>>();
        types.put(HistoryValue.class, History.class);
        types.put(CLCStackValue.class, ClcStack.class);
        types.put(HistoryEntryValue.class, HistoryEntry.class);
        types.put(ParameterEntryValue.class, ParameterEntry.class);
        ResolverFactory.setResolver(new ResolverIF() {
            public Replaceable getReplacingObjects(Class<?> valueClass) {
                try {
                    // A value class missing from the map makes get return null, so the call throws
                    // and the exception is rethrown as IllegalArgumentException.
                    return types.get(valueClass).getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
            }

            public void registerResolvable(Resolvable resolvable) {
            }
        });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(history);
        out.close();
        // Reading through ObjectInputStream_Clc, not the plain stream, is what lets the resolver
        // turn stored values back into History objects; the cast below depends on it.
        Object read = new ObjectInputStream_Clc(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        // The resolver is global, so it is cleared right after reading so that later tests do not
        // see this mapping.
        ResolverFactory.setResolver(null);
        History restored = (History) read;
        assertEquals(1, restored.getEntries().size());
        assertEquals("Imported", restored.getConstructEntry().getDescription());
        assertEquals("a.gb", restored.getConstructEntry().getParameterList().get(0).getParameterValue());
    }

    @Test
    public void cloneIsIndependent() {
        HistoryEntry entry = new HistoryEntry("Made");
        // The copy must own its parameter list: a parameter added to it leaves the original's list
        // empty.
        HistoryEntry copy = entry.clone();
        copy.addParameterEntry("x", "y");
        assertTrue(entry.getParameterList().isEmpty());

        History history = new History("id");
        history.addEntry(entry);
        // The cloned history must have its own entry list: adding to the copy leaves the original
        // at one entry, and the copy at two.
        History historyCopy = (History) history.clone();
        historyCopy.addEntry(copy);
        assertEquals(1, history.getEntries().size());
        assertEquals(2, historyCopy.getEntries().size());
    }

    @Test
    public void commentChangeIsToldToListeners() {
        // A one-element array lets the anonymous listener count, since captured locals must be
        // effectively final.
        final int[] told = { 0 };
        History history = new History("id");
        history.addEntry(new HistoryEntry("Made"));
        // The listener is registered on the history but the comment is set on the entry, so the
        // history is expected to pass on its entries' comment changes.
        history.addCommentListener(new HistoryEntry.EntryCommentListener() {
            public void commentChanged(HistoryEntry e) {
                told[0]++;
            }
        });
        history.getEntries().get(0).setComment("checked");
        // Setting the comment once must notify exactly once.
        assertEquals(1, told[0]);
        assertEquals("checked", history.getEntries().get(0).getComment());
    }
}
