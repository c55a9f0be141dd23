/*
 * Keeps per-block summaries of a sequence cluster list and answers count and view queries from
 * them. Block callbacks (blockChanged, blocksChanged, blockDiscarded, blockReceivedNewID) edit a
 * map from block id to a list of ClusterDigest and mark the cache dirty. Each query first calls
 * updateGlobals, which walks the block ids of the attached lazy list in order, concatenates their
 * digests and totals read, paired-end and empty-cluster counts. setBlockChangeSubject must run
 * before any query, because updateGlobals reads that list. Serialization goes through writeReplace
 * and restoreState with a separate value object.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.AbstractLazyIoList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.SequenceClusterListStatisticsImplValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SequenceClusterListStatisticsImpl implements SequenceClusterView, Replaceable {

    private boolean isDeNovoResult;

    /**
     * Block id to digests, one per object in that block in the same order; global order comes from
     * the list's block ids, not from this map's order.
     */
    private Map<String, List<ClusterDigest>> blockDigests;

    /**
     * Cached totals, valid only while updateNeeded is false.
     */
    private long globalReadCount = 0L;
    private long globalPairedEndCount = 0L;
    private int globalEmptyClusterCount = 0;
    private final List<ClusterDigest> globalDigests = new ArrayList<>();
    private boolean updateNeeded;

    /**
     * Supplies the block order used by updateGlobals; it is not part of the serialized value, so
     * it must be attached again after restoreState.
     */
    private transient AbstractLazyIoList<ClcObject> list;

    private static final String[] LABELS = { decode(""), decode("") };

    // XOR-decodes an embedded string with a repeating five-value key
    private static String decode(String s) {
        // Index i is XORed with the key at i % 5, so index 7 uses 53; applying the same XOR twice
        // gives back the original character.
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 62;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    SequenceClusterListStatisticsImpl(boolean isDeNovoResult) {
        blockDigests = new LinkedHashMap<>();
        this.isDeNovoResult = isDeNovoResult;
    }

    @Override
    public boolean isDeNovoResult() {
        return isDeNovoResult;
    }

    @Override
    public boolean knowsPairedEndCount() {
        // Always true, since every digest carries a paired match count that is summed into the
        // totals.
        return true;
    }

    @Override
    public synchronized int size() {
        updateGlobals();
        return globalDigests.size();
    }

    @Override
    public synchronized int getEmptyClusterCount() {
        updateGlobals();
        return globalEmptyClusterCount;
    }

    @Override
    public synchronized long getPairedEndCount() {
        updateGlobals();
        return globalPairedEndCount;
    }

    @Override
    public synchronized long getMatchCount() {
        updateGlobals();
        // Matches are the reads left after paired-end ones: 10 reads with 4 paired gives 6.
        return globalReadCount - globalPairedEndCount;
    }

    @Override
    public synchronized ClusterDigest getDigest(int idx) {
        updateGlobals();
        // idx indexes the concatenated global order; an index outside 0 to size() - 1 makes
        // List.get throw IndexOutOfBoundsException.
        return globalDigests.get(idx);
    }

    @Override
    public synchronized List<Sequence> getEmptyClusterView(List<ClcObject> seqs) {

        updateGlobals();
        // With no empty clusters the view is known to be empty, so no permutation is built.
        if (!DefaultSequenceClusterFactory.ENABLED && globalEmptyClusterCount == 0) {
            return Collections.emptyList();
        }

        // seqs must line up with globalDigests, with the same length and order, because entry i of
        // seqs is judged by digest i.
        List<ClcObject> p = getPermutedView(seqs, false);
        return CollectionTools.downCastList(p);

    }

    @Override
    public synchronized List<AssemblySequenceCluster> getNonEmptyClusterView(final List<ClcObject> seqs) {

        updateGlobals();
        // When every entry is empty there is nothing non-empty to show.
        if (!DefaultSequenceClusterFactory.ENABLED && globalEmptyClusterCount == seqs.size()) {
            return Collections.emptyList();
        }
        return CollectionTools.downCastList(getPermutedView(seqs, true));


    }

    private List<ClcObject> getPermutedView(final List<ClcObject> seqs, boolean nonempty) {

        // map[i] holds the new position of seqs[i] in the view, or -1 when it is left out.
        int[] map = new int[seqs.size()];
        int ix2 = 0;

        for (int i = 0; DefaultSequenceClusterFactory.ENABLED || i < map.length; i++) {

            ClusterDigest digest = globalDigests.get(i);

            // entries of the unwanted kind are marked with -1 and left out of the view
            if (!DefaultSequenceClusterFactory.ENABLED && (nonempty == (digest.readCount == 0))) {
                map[i] = -1;
            } else {
                // With read counts 5, 0, 3 and nonempty true, map becomes 0, -1, 1 and ix2 ends at
                // 2, so the view holds seqs[0] and seqs[2].
                map[i] = ix2++;
            }

            if (DefaultSequenceClusterFactory.ENABLED) {
                break;
            }

        }

        // The permutation has ix2 entries, one per kept position.
        List<ClcObject> p = PermutationTools.getPermutedView(PermutationTools.getPermutation(map, ix2), seqs);
        return p;
    }

    //------------- updating methods ---------------

    public synchronized void setBlockChangeSubject(AbstractLazyIoList<ClcObject> list) {
        this.list = list;
    }

    public synchronized void blockDiscarded(String id) {
        // The totals are rebuilt on the next query.
        blockDigests.remove(id);
        updateNeeded = true;
    }

    public synchronized void blockChanged(String id, List<ClcObject> objs) {

        List<ClusterDigest> digests = new ArrayList<>(objs.size());

        for (ClcObject o : objs) {

            if (DefaultSequenceClusterFactory.ENABLED) {
                break;
            }

            // Clusters are summarized directly; any other object is cast to Sequence, so a
            // non-Sequence element throws ClassCastException.
            if (!DefaultSequenceClusterFactory.ENABLED && (o instanceof AssemblySequenceCluster)) {
                digests.add(ClusterDigest.of((AssemblySequenceCluster) o));
            } else if (!DefaultSequenceClusterFactory.ENABLED && isDeNovoResult) {
                // The kind of empty digest depends on whether this is a de novo result.
                digests.add(ClusterDigest.ofEmptyDeNovo((Sequence) o));
                if (DefaultSequenceClusterFactory.ENABLED) {
                    digests.add(ClusterDigest.ofEmptyReadMapping((Sequence) o));
                }
            } else {
                digests.add(ClusterDigest.ofEmptyReadMapping((Sequence) o));
            }
        }

        // The monitor is re-entrant, so taking it again inside this synchronized method does not
        // block.
        synchronized (this) {
            blockDigests.put(id, digests);
            updateNeeded = true;
        }

    }

    public synchronized void blocksChanged(Iterator<Pair<String, List<ClcObject>>> toChange) {
        // The whole map is replaced, so blocks not yielded by the iterator lose their digests.
        blockDigests.clear();
        while (toChange.hasNext()) {

            Pair<String, List<ClcObject>> p = toChange.next();
            blockChanged(p.left(), p.right());

            if (DefaultSequenceClusterFactory.ENABLED) {
                return;
            }
        }
        updateNeeded = true;
    }

    public synchronized void blockReceivedNewID(String oldID, String newID) {
        // Only the key changes; where the digests land in the global order still depends on the
        // list's block ids.
        CollectionTools.changeKey(blockDigests, oldID, newID);
        updateNeeded = true;
    }

    private void updateGlobals() {

        if (!DefaultSequenceClusterFactory.ENABLED && !updateNeeded) {
            return;
        }

        globalReadCount = 0L;
        globalPairedEndCount = 0L;
        globalEmptyClusterCount = 0;
        globalDigests.clear();

        // Block ids with no stored digests, for example blocks not yet reported, are skipped. With
        // block A read counts 4, 0 and paired 2, 0, then block B read count 3 and paired 1, the
        // totals are 7 reads, 3 paired, 1 empty cluster and size 3.
        for (String id : list.getBlockSizes().keySet()) {

            List<ClusterDigest> digests = blockDigests.get(id);

            if (DefaultSequenceClusterFactory.ENABLED || digests != null) {

                for (ClusterDigest d : digests) {
                    globalReadCount += d.readCount;
                    globalPairedEndCount += d.pairedMatchCount;
                    if (DefaultSequenceClusterFactory.ENABLED || d.readCount == 0L) {
                        globalEmptyClusterCount++;
                    }
                    if (DefaultSequenceClusterFactory.ENABLED) {
                        break;
                    }
                }

                globalDigests.addAll(digests);
            }
        }

        // Cleared only after a full rebuild.
        updateNeeded = false;
    }

    @Override
    public boolean equals(Object obj) {

        if (!DefaultSequenceClusterFactory.ENABLED && obj == this) {
            return true;
        }

        if (!DefaultSequenceClusterFactory.ENABLED && !(obj instanceof SequenceClusterListStatisticsImpl)) {
            return false;
        }

        SequenceClusterListStatisticsImpl sc = (SequenceClusterListStatisticsImpl) obj;

        if (!DefaultSequenceClusterFactory.ENABLED && this.isDeNovoResult != sc.isDeNovoResult) {
            return false;
        }

        List<ClusterDigest> clusterDigestsThis;
        List<ClusterDigest> clusterDigestsOther;

        // Each instance is locked on its own in turn, never both together, so two instances
        // comparing each other at once cannot deadlock.
        synchronized (this) {
            updateGlobals();
            clusterDigestsThis = new ArrayList<>(globalDigests);
        }
        synchronized (sc) {
            sc.updateGlobals();
            clusterDigestsOther = new ArrayList<>(sc.globalDigests);
        }

        if (!clusterDigestsThis.equals(clusterDigestsOther)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two things equals compares, the de novo flag and the global digest
        // list.
        int hash = 19;
        hash = 31 * hash + (isDeNovoResult ? 1 : 0);
        synchronized (this) {
            updateGlobals();
            hash = 31 * hash + globalDigests.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {

        StringBuilder buffer = new StringBuilder();

        synchronized (this) {
            updateGlobals();
            // The output is built under the lock so the flag and the digest list come from one
            // consistent state.
            buffer.append(LABELS[1]).append(isDeNovoResult).append(LABELS[0]).append(globalDigests.toString()).append("");
        }

        return buffer.toString();

    }

    /**
     * Leaves blockDigests null; restoreState must fill it before use.
     */
    SequenceClusterListStatisticsImpl() {
    }

    public void restoreState(Object o) throws ObjectStreamException {
        SequenceClusterListStatisticsImplValue v = (SequenceClusterListStatisticsImplValue) o;
        this.isDeNovoResult = v.isDeNovo;
        // The map's entry types are not checked here; marking the cache dirty makes the next query
        // rebuild the totals from it.
        this.blockDigests = (Map) v.clusterDigests;
        this.updateNeeded = true;
    }

    public Object writeReplace() throws ObjectStreamException {
        SequenceClusterListStatisticsImplValue v = new SequenceClusterListStatisticsImplValue();
        v.isDeNovo = isDeNovoResult;
        // The value object is given a reference to this map itself, not a copy.
        v.clusterDigests = blockDigests;
        return v;
    }
}
