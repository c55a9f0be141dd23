/*
 * Checks that cleaning up a cluster table model's proxy, while its row calculation still waits on
 * the update worker, leaves no table events to arrive afterwards. The test blocks the shared
 * update worker with an update that waits on a latch. On the event thread it cleans up the proxy
 * and attaches a counting listener. After a pause it releases the worker and expects the count to
 * still be zero.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.util.concurrent.CountDownLatch;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.gui.framework.update.AbstractUpdate;
import com.zalvevio.api.clc.gui.framework.update.UpdateManagerFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.DefaultSequenceClusterFactory;

public class ClusterTableModelTest {

    @Test
    public void closingTheTableWhileRowsAreCalculatedStopsTheRepaintTimer() throws Exception {
        // This class has no class-level setup, so the factory manager is installed inside the
        // test.
        FactoryManager.setInstance(new FactoryManagerImpl());
        AssemblySequenceCluster cluster = null;
        // The last AssemblySequenceCluster among the resolvables is used.
        for (Resolvable r : DefaultSequenceClusterFactory.getResolvables()) {
            if (r.getReplaceable() instanceof AssemblySequenceCluster) {
                cluster = (AssemblySequenceCluster) r.getReplaceable();
            }
        }
        cluster.setMainSequence(FactoryManager.getInstance().getSequenceFactory().createSequence("ref", "ACGTACGTAC", AlphabetTools.DNATYPE));
        final ClusterTableModel model = new ClusterTableModel(cluster);
        // A one-element array lets the anonymous listener increment a count that the test method
        // then reads.
        final int[] repaints = new int[1];
        // A latch with count 1: the blocking update waits on it until countDown at the end of the
        // test.
        final CountDownLatch busy = new CountDownLatch(1);
        // Keep the update worker busy, so the table's row calculation is still waiting when the table is closed
        UpdateManagerFactory.getUpdateManager().postUpdate(busy, new AbstractUpdate<Object>() {
            public void performDummyUpdate() {
            }

            // Blocks the update worker until the latch is released. Interruption is ignored and
            // the method returns null either way.
            public Object getResultForRealUpdate() {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                }
                return null;
            }

            public void performRealUpdate(Object result) {
            }

            protected void cleanup() {
            }
        });
        // invokeAndWait runs the block on the event dispatch thread and returns only after it
        // finishes. Cleanup and listener registration are therefore complete before the pause
        // starts.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                RepaintableTableModel proxy = model.getProxyModel();
                ((Cleanupable) proxy).cleanup();
                proxy.addTableModelListener(new TableModelListener() {
                    public void tableChanged(TableModelEvent e) {
                        repaints[0]++;
                    }
                });
            }
        });
        // Waits 1200 ms so that events from anything still scheduled after cleanup would arrive
        // before the worker is released and the count is read.
        Thread.sleep(1200);
        // Releases the blocked update so the worker thread can go on after the test.
        busy.countDown();
        assertEquals(0, repaints[0]);
    }
}
