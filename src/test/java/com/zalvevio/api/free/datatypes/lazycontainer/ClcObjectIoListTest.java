/*
 * Tests that a list of data objects makes its container the container object of each element.
 * After storing and restoring, the elements must come back in order and take the container given
 * to setTransientContext.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectIoListValue;

import org.junit.Test;

public class ClcObjectIoListTest {

    @Test
    public void entriesBelongToTheContainerAndSurviveStoring() throws Exception {
        AlgoLog container = new AlgoLog();
        // Block size 2, so the three entries span two blocks and index 2 lies in the second block.
        ClcObjectIoList<ClcObject> list = new ClcObjectIoList<ClcObject>(container, null, 2);
        for (int i = 0; i < 3; i++) {
            AlgoLog entry = new AlgoLog();
            entry.setName("e" + i);
            list.add(entry);
        }
        assertSame(container, list.get(2).getContainerObject());

        ClcObjectIoList<ClcObject> restored = new ClcObjectIoList<ClcObject>();
        restored.restoreState((ClcObjectIoListValue) list.writeReplace());
        AlgoLog other = new AlgoLog();
        // The restored list gets its container only here; the assertion below checks that the new
        // container replaces the one used when storing.
        restored.setTransientContext(other, null);
        assertEquals(3, restored.size());
        assertEquals("e1", restored.get(1).getName());
        assertSame(other, restored.get(1).getContainerObject());
    }
}
