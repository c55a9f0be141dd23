/*
 * Keeps per-block match and paired-end totals for a block-based list of assembly sequence
 * clusters, and sums them when asked. Block events (changed, discarded, renamed, or a full rebuild
 * through blocksChanged) update two maps keyed by block ID and set a dirty flag. The getters take
 * the same lock and re-sum the maps only when that flag is set. Only the two maps are written out
 * by writeReplace and read back by restoreState, which marks the totals for recomputation.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.AbstractLazyIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockChangeListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.AssemblySequenceClusterIoListStatisticsValue;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Listen for updates in a block-based {@code AssemblySequenceCluster} list to calculate
 * the match and paired end count.
 */
public final class AssemblySequenceClusterIoListStatistics implements BlockChangeListener<AssemblySequenceCluster>, Replaceable {

    // Persisted
    private Map<String, Long> blockMatchCounts;
    private Map<String, Long> blockPairedEndCounts;

    // Transient
    private long globalMatchCount;
    private long globalPairedEndCount;
    private boolean updateNeeded;

    public AssemblySequenceClusterIoListStatistics() {
        blockMatchCounts = new HashMap<String, Long>();
        blockPairedEndCounts = new HashMap<String, Long>();
        globalMatchCount = 0;
        globalPairedEndCount = 0;
    }

    public void setBlockChangeSubject(AbstractLazyIoList<AssemblySequenceCluster> source) {
        // nop
    }

    /**
     * Removing an unknown block ID leaves the maps unchanged but still forces a recount.
     */
    public synchronized void blockDiscarded(String blockID) {
        blockMatchCounts.remove(blockID);
        blockPairedEndCounts.remove(blockID);
        updateNeeded = true;
    }

    /**
     * The sums are computed over the block content before taking the lock, so only the map writes
     * are serialised. A second call for the same block ID replaces its earlier totals rather than
     * adding to them.
     */
    public void blockChanged(String blockID, List<AssemblySequenceCluster> content) {
        long matchCount = 0;
        long pairedEndCount = 0;
        for (AssemblySequenceCluster asc : content) {
            matchCount += asc.getMatchCount();
            pairedEndCount += asc.getStatistics().getPairedEndCount();
        }
        synchronized (this) {
            blockMatchCounts.put(blockID, matchCount);
            blockPairedEndCounts.put(blockID, pairedEndCount);
            updateNeeded = true;
        }
    }

    /**
     * Both maps are cleared first, so blocks the iterator no longer yields drop out of the totals.
     * blockChanged re-enters the lock this method already holds.
     */
    public synchronized void blocksChanged(Iterator<Pair<String, List<AssemblySequenceCluster>>> blocks) {
        blockMatchCounts.clear();
        blockPairedEndCounts.clear();
        while (blocks.hasNext()) {
            Pair<String, List<AssemblySequenceCluster>> item = blocks.next();
            blockChanged(item.left(), item.right());
        }
        updateNeeded = true;
    }

    public synchronized void blockReceivedNewID(String oldID, String newID) {
        CollectionTools.changeKey(blockMatchCounts, oldID, newID);
        CollectionTools.changeKey(blockPairedEndCounts, oldID, newID);
        updateNeeded = true;
    }

    /**
     * Callers must hold the monitor, as both getters do. Example: blocks with match counts 3 and 5
     * give 8; after blockDiscarded on the first, the next call recomputes 5.
     */
    private void updateGlobals() {
        // assumes we have lock
        if (updateNeeded) {
            globalMatchCount = 0;
            for (Long count : blockMatchCounts.values()) {
               globalMatchCount += count;
            }
            globalPairedEndCount = 0;
            for (Long count : blockPairedEndCounts.values()) {
               globalPairedEndCount += count;
            }
            updateNeeded = false;
        }
    }

    public synchronized long getMatchCount() {
        updateGlobals();
        return globalMatchCount;

    }

    public synchronized long getPairedEndCount() {
        updateGlobals();
        return globalPairedEndCount;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        AssemblySequenceClusterIoListStatisticsValue value =
            (AssemblySequenceClusterIoListStatisticsValue) state;
        blockMatchCounts = value.blockMatchCounts;
        blockPairedEndCounts = value.blockPairedEndCounts;
        
        // The global totals are not persisted, so they must be rebuilt from the restored maps on
        // the next read.
        updateNeeded = true;
    }

    public Object writeReplace() throws ObjectStreamException {
        AssemblySequenceClusterIoListStatisticsValue value =
            new AssemblySequenceClusterIoListStatisticsValue();
        value.blockMatchCounts = blockMatchCounts;
        value.blockPairedEndCounts = blockPairedEndCounts;

        return value;
    }
}
