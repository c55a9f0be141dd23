package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder class for MultiContigTable, which is used for creating a MultiContigTable incrementally.
 * The class is not final, so it can be subclassed for subclasses of the MultiContigTable.
 * Typical use:<br><tt>
 * MultiContigTableBuilder b = new MultiContigTableBuilder();<br>
 * for (AssemblySequenceCluster cluster : clusters) b.addCluster(cluster);<br>
 * MultiContigTable table = b.finish();<br>
 * </tt><br>
 * This may not be used concurrently, and it should either be finished or cleaned up.
 */
@Deprecated
public class MultiContigTableBuilder implements Cleanupable
{

    // ============================================================
    //   BASIC OBJECT: A table under construction
    // ============================================================


    // The table under construction:
    private MultiContigTable table;

    /**
     * Creates an empty builder.
     */
    public MultiContigTableBuilder()
    {
        this.table = new MultiContigTable();
        this.table.startNoUndoBlock();
        this.buffer = new ArrayList<>(50);
    }

    // ============================================================
    //   ADDING CLUSTERS
    // ============================================================


    // Clusters waiting to be added to the table
    private final List<AssemblySequenceCluster> buffer;

    /**
     * Adds the given cluster to the listed clusters.
     */
    public void addCluster(final AssemblySequenceCluster cluster)
    {
            final int bufferLen = this.buffer.size();
            if (bufferLen == 50)
            {
                this.flushBuffer();
            }
            this.buffer.add(cluster);
    }


    /** Gives the clusters that have been built so far. Clusters can still be added. */
    public List<AssemblySequenceCluster> getClusters()
    {
        this.flushBuffer();
        return this.table.getClusters();
    }


    // Writes all the buffered clusters to the table.
    // Currently fails with an AssertionError if the thread is interrupted.
    private void flushBuffer()
    {
        if (!this.buffer.isEmpty())
        {
            try {
                this.table.addClusters(this.buffer, true, null);
            }
            catch (InterruptedException ex)
            {
                throw new AssertionError();
            }
            this.buffer.clear();
        }
    }



    // ============================================================
    //   FINISHING
    // ============================================================


    /**
     * Finishes building the table and returns the table. After calling this method, you must not
     * use the builder further.
     */
    public MultiContigTable finish()
    {
        this.flushBuffer();
        this.table.endNoUndoBlock();
        final MultiContigTable result = this.table;
        this.table = null;
        return result;
    }


    /**
     * Cleans up the builder.
     */
    public void cleanup()
    {
        if (this.table != null)
        {
            this.table.endNoUndoBlock();
            this.table.increaseUsage();
            this.table.decreaseUsage();
            this.table = null;
        }
        for (final AssemblySequenceCluster cluster : this.buffer)
        {
            cluster.increaseUsage();
            cluster.decreaseUsage();
        }
        this.buffer.clear();
    }
}
