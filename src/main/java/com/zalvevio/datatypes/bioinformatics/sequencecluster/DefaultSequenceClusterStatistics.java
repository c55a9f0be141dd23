/*
 * Collects per-block statistics for a block-based list of scattered local alignments: how many are
 * paired-end alignments, and which feature types and annotation keys their sequences carry. Block
 * events update three maps keyed by block ID and set a dirty flag. The getters take the same lock
 * and rebuild the global count and the two union sets only when that flag is set. The version
 * field picks the serialised form: 1 writes all three maps, while 0 writes feature types only and
 * is set when the older form is restored.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterStatistics;
import com.zalvevio.api.free.datatypes.lazycontainer.AbstractLazyIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockChangeListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue2;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of {@code SequenceClusterStatistics} based on the {@code AbstractLazyIoList} API.
 */
public final class DefaultSequenceClusterStatistics implements SequenceClusterStatistics, BlockChangeListener<MutableScatteredLocalAlignment>, Replaceable {

    /**
     * Only blockChanged and restoreState assign this, so after any block update the object is
     * written in the full format again.
     */
    private int version = 1;

    // Persisted
    private Map<String,Integer> blockPairedEndCount;
    private Map<String,Set<Object>> blockAnnotationKeys;
    private Map<String,Set<String>> blockFeatureTypes;

    // Transient
    private int globalPairedEndCount;
    private final Set<Object> globalAnnotationKeys;
    private final Set<Object> publicAnnotationKeys; // Unmodifiable version of the above
    private final Set<String> globalFeatureTypes;
    private final Set<String> publicGlobalFeatureTypes; // Unmodifiable version of the above
    private boolean updateNeeded;

    public DefaultSequenceClusterStatistics() {
        blockPairedEndCount = new HashMap<String,Integer>();
        blockAnnotationKeys = new HashMap<String,Set<Object>>();
        blockFeatureTypes = new HashMap<String,Set<String>>();

        globalPairedEndCount = 0;
        globalAnnotationKeys = new HashSet<Object>();
        publicAnnotationKeys = Collections.unmodifiableSet(globalAnnotationKeys);
        globalFeatureTypes = new HashSet<String>();
        publicGlobalFeatureTypes = Collections.unmodifiableSet(globalFeatureTypes);
    }

    public int getVersion() {
        return version;
    }

    public void setBlockChangeSubject(AbstractLazyIoList<MutableScatteredLocalAlignment> source) {
        // nop
    }

    public synchronized void blockDiscarded(String blockID) {
        blockPairedEndCount.remove(blockID);
        blockAnnotationKeys.remove(blockID);
        blockFeatureTypes.remove(blockID);
        updateNeeded = true;
    }

    /**
     * Alignment scanning and set collection happen outside the lock. Each block gets fresh sets,
     * so repeated calls for one block ID replace its entries rather than merge them.
     */
    public void blockChanged(String blockID, List<MutableScatteredLocalAlignment> content) {
        int pairedEndCount = 0;
        Set<String> featureTypes = new HashSet<String>();
        Set<Object> annotationKeys = new HashSet<Object>();
        for (int i = 0, size = content.size(); i < size; i++) {
            MutableScatteredLocalAlignment sla = content.get(i);
            if (sla instanceof PairedEndLocalAlignment) {
                pairedEndCount++;
            }
            BasicSequence bs = sla.getBasicSequence();
            bs.collectFeatureTypes(featureTypes);
            bs.collectAnnotationKeys(annotationKeys);
        }
        synchronized (this) {
            blockPairedEndCount.put(blockID, pairedEndCount);
            blockAnnotationKeys.put(blockID, annotationKeys);
            blockFeatureTypes.put(blockID, featureTypes);
            version = 1;
            updateNeeded = true;
        }
    }

    /**
     * Clearing first drops blocks the iterator no longer yields. An empty iterator leaves version
     * untouched, so an object restored from the older form stays in that form.
     */
    public synchronized void blocksChanged(Iterator<Pair<String, List<MutableScatteredLocalAlignment>>> blocks) {
        blockPairedEndCount.clear();
        blockAnnotationKeys.clear();
        blockFeatureTypes.clear();
        while (blocks.hasNext()) {
            Pair<String, List<MutableScatteredLocalAlignment>> item = blocks.next();
            blockChanged(item.left(), item.right());
        }
        updateNeeded = true;
    }

    public synchronized void blockReceivedNewID(String oldID, String newID) {
        CollectionTools.changeKey(blockFeatureTypes, oldID, newID);
        CollectionTools.changeKey(blockAnnotationKeys, oldID, newID);
        CollectionTools.changeKey(blockPairedEndCount, oldID, newID);
        updateNeeded = true;
    }

    /**
     * Callers must hold the monitor. Sets are unioned, so a type found in several blocks appears
     * once: blocks with types {X, Y} and {X} give {X, Y}, and paired-end counts 2 and 3 give 5.
     */
    private void updateGlobals() {
        // assumes we have lock
        if (updateNeeded) {
            globalPairedEndCount = 0;
            for (Integer count : blockPairedEndCount.values()) {
               globalPairedEndCount += count;
            }
            globalAnnotationKeys.clear();
            for (Set<Object> set : blockAnnotationKeys.values()) {
               globalAnnotationKeys.addAll(set);
            }
            globalFeatureTypes.clear();
            for (Set<String> types : blockFeatureTypes.values()) {
               globalFeatureTypes.addAll(types);
            }
            updateNeeded = false;
        }
    }

    public synchronized int getPairedEndCount() {
        updateGlobals();
        return globalPairedEndCount;
    }

    public synchronized Set<String> getFeatureTypes() {
        updateGlobals();
        // A copy is wrapped, so the returned set is a snapshot that later block updates do not
        // change.
        return Collections.unmodifiableSet(new HashSet<String>(globalFeatureTypes));
    }
    
    public synchronized Set<Object> getAnnotationKeys() {
        updateGlobals();
        return Collections.unmodifiableSet(new HashSet<Object>(globalAnnotationKeys));
    }

    //
    // Resuming and writeReplace
    //
    public void restoreState(Object state) throws ObjectStreamException {
        // The full form restores all three maps. The older form carries only feature types, so the
        // paired-end and annotation maps keep whatever contents they already had.
        if (state instanceof DefaultSequenceClusterStatisticsValue2) {
            DefaultSequenceClusterStatisticsValue2 value2 = (DefaultSequenceClusterStatisticsValue2) state;
            
            blockFeatureTypes = value2.blockFeatureTypes;
            blockAnnotationKeys = value2.blockAnnotationKeys;
            blockPairedEndCount = value2.blockPairedEndCount;
            version = 1;
        }
        else {
            // Legacy version (w/o pair end count)
            DefaultSequenceClusterStatisticsValue value1 = (DefaultSequenceClusterStatisticsValue) state;
            
            // This is an unchecked raw cast of the older value's map to the string-set map type.
            blockFeatureTypes = (Map) value1.blockFeatureTypes;
            version = 0;
        }
        // The global values are not persisted and are rebuilt on the next getter call.
        updateNeeded = true;
    }

    public Object writeReplace() throws ObjectStreamException {
        // Version 0 writes the older form, which holds feature types only, so paired-end counts
        // and annotation keys are not written.
        if (version == 1) {
            DefaultSequenceClusterStatisticsValue2 value2 = new DefaultSequenceClusterStatisticsValue2();

            value2.blockPairedEndCount = blockPairedEndCount;
            value2.blockFeatureTypes = blockFeatureTypes;
            value2.blockAnnotationKeys = blockAnnotationKeys;
            
            return value2;
        }
        else {
            // Legacy version
            DefaultSequenceClusterStatisticsValue value1 = new DefaultSequenceClusterStatisticsValue();

            value1.blockFeatureTypes = blockFeatureTypes;
            
            return value1;
        }
    }
}
