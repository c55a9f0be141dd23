/*
 * Tests of a list split into blocks of at most a given size. The first test mirrors each change on
 * a plain ArrayList, compares the contents and checks the block sizes. Other tests cover
 * operations on the whole list, sorting with a visitor, block listener events, the stored value,
 * and blocks that the global cache moves to temp files and loads again.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.free.datatypes.lazyreference.GlobalLazyReferenceCache;
import com.zalvevio.data.bioinformatics.lazycontainer.DefaultIoListValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class DefaultIoListTest {

    /**
     * Returns a mutable list of 0 to n-1, so the expected copy can be changed alongside the list
     * under test.
     */
    private static List<Integer> range(int n) {
        List<Integer> l = new ArrayList<Integer>();
        for (int i = 0; i < n; i++) {
            l.add(i);
        }
        return l;
    }

    @Test
    public void changesAcrossBlocksKeepOrder() {
        DefaultIoList<Integer> list = new DefaultIoList<Integer>(range(10), 3);
        List<Integer> expected = range(10);
        // Ten elements in blocks of at most three give four blocks: 3, 3, 3 and 1.
        assertEquals(4, list.getBlockSizes().size());

        list.add(5, 100);
        expected.add(5, 100);
        // Integer.valueOf selects remove(Object) over remove(int), so the value 8 is removed, not
        // the element at index 8.
        list.remove(Integer.valueOf(8));
        expected.remove(Integer.valueOf(8));
        list.set(0, -1);
        expected.set(0, -1);
        list.addAll(2, Arrays.asList(7, 7));
        expected.addAll(2, Arrays.asList(7, 7));
        assertEquals(expected, new ArrayList<Integer>(list));
        assertEquals(expected.size(), list.size());
        // After the inserts every block must still be within the maximum size, so inserting into a
        // full block must split it.
        for (int size : list.getBlockSizes().values()) {
            assertTrue(size <= list.getMaxBlockSize());
        }
        // Removes both 7s inserted earlier and returns true because the list changed.
        assertTrue(list.removeAll(Arrays.asList(7)));
        assertFalse(list.contains(7));
    }

    @Test
    public void modifyAllAndReverseWorkOnTheWholeList() throws Exception {
        DefaultIoList<Integer> list = new DefaultIoList<Integer>(range(5), 2);
        // The modifier gets each index with its value. Over 1 to 4 it changes indices 1, 2 and 3
        // to 1*10+1=11, 2*10+2=22 and 3*10+3=33, while index 4 keeps 4, so the end is exclusive.
        list.modifyAll(new IoList.Modifier<Integer, Integer>() {
            public Integer modify(int index, Integer input) {
                return input * 10 + index;
            }
        }, 1, 4, null);
        assertEquals(Arrays.asList(0, 11, 22, 33, 4), new ArrayList<Integer>(list));
        list.reverse(null);
        assertEquals(Arrays.asList(4, 33, 22, 11, 0), new ArrayList<Integer>(list));
    }

    @Test
    public void sortTellsVisitorBothOrders() throws Exception {
        DefaultIoList<Integer> list = new DefaultIoList<Integer>(Arrays.asList(5, 3, 9, 1), 2);
        final List<Integer> unsorted = new ArrayList<Integer>();
        final List<Integer> sorted = new ArrayList<Integer>();
        // A null comparator sorts by natural order here. visitUnsorted receives the elements in
        // their original order and visitSorted receives them in sorted order.
        list.sort(null, new IoList.SortingVisitor<Integer>() {
            public void visitStart() {
            }

            public void visitUnsorted(Integer e) {
                unsorted.add(e);
            }

            public void visitMid() {
            }

            public void visitSorted(int rank, Integer e) {
                // The rank must equal the number of elements already visited, so ranks run 0, 1,
                // 2, 3 without gaps.
                assertEquals(sorted.size(), rank);
                sorted.add(e);
            }

            public void visitEnd() {
            }
        }, null);
        assertEquals(Arrays.asList(5, 3, 9, 1), unsorted);
        assertEquals(Arrays.asList(1, 3, 5, 9), sorted);
        assertEquals(Arrays.asList(1, 3, 5, 9), new ArrayList<Integer>(list));
    }

    @Test
    public void blockListenerIsToldOfChangedAndDiscardedBlocks() {
        final List<String> changed = new ArrayList<String>();
        final List<String> discarded = new ArrayList<String>();
        // Given only a number, the constructor makes an empty list with that maximum block size.
        DefaultIoList<Integer> list = new DefaultIoList<Integer>(4);
        list.setBlockChangeListener(new BlockChangeListener<Integer>() {
            public void setBlockChangeSubject(AbstractLazyIoList<Integer> l) {
            }

            public void blockChanged(String name, List<Integer> elements) {
                changed.add(name);
            }

            public void blocksChanged(Iterator<Pair<String, List<Integer>>> blocks) {
            }

            public void blockDiscarded(String name) {
                discarded.add(name);
            }

            public void blockReceivedNewID(String oldName, String newName) {
            }
        });
        list.addAll(range(6));
        // Six elements in blocks of four give two blocks, each reported once as changed.
        assertEquals(2, changed.size());
        list.add(0, 42);
        // Inserting at 0 into the full first block is expected to discard that block under its old
        // name and no other block.
        assertEquals(Collections.singletonList(changed.get(0)), discarded);
    }

    @Test
    public void storedValueRestoresTheList() throws Exception {
        DefaultIoList<Integer> list = new DefaultIoList<Integer>(range(7), 3);
        // The stored value must carry the elements and the maximum block size of 3.
        DefaultIoListValue value = (DefaultIoListValue) list.writeReplace();
        DefaultIoList<Integer> restored = new DefaultIoList<Integer>();
        restored.restoreState(value);
        assertEquals(range(7), new ArrayList<Integer>(restored));
        assertEquals(3, restored.getMaxBlockSize());
    }

    @Test
    public void blocksMovedOutOfMemoryAreLoadedAgain() {
        GlobalLazyReferenceCache cache = GlobalLazyReferenceCache.getInstance();
        // 1000 elements in blocks of 100 give ten blocks, which is the +10 checked below.
        DefaultIoList<Integer> list = new DefaultIoList<Integer>(range(1000), 100);
        List<Integer> expected = range(1000);
        int inFiles = cache.objectsInTempFiles();
        try {
            // A zero budget is expected to push every block of this list out to temp files.
            cache.setMemoryBudget(0);
            assertTrue(cache.objectsInTempFiles() >= inFiles + 10);
            // Garbage collection releases in-memory copies, so the get below must load its block
            // from its temp file.
            System.gc();
            assertEquals(Integer.valueOf(555), list.get(555));
            list.set(555, -1);
            expected.set(555, -1);
            System.gc();
            assertEquals(expected, new ArrayList<Integer>(list));
        } finally {
            // Restores the budget to a quarter of the maximum heap even if an assertion fails, as
            // the cache test does.
            cache.setMemoryBudget(Runtime.getRuntime().maxMemory() / 4);
        }
    }
}
