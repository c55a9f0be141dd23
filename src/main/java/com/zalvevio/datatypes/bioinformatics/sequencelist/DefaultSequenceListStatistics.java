/*
 * Keeps per-block statistics for a block-stored sequence list, keyed by block file name: minimum
 * and maximum sequence length, annotation keys and feature types. Block listener callbacks
 * replace, drop or rename these entries and set updateNeeded. The synchronized getters call
 * updateGlobals, which merges all block entries into the global fields only when that flag is set.
 * The set getters return unmodifiable views of global sets that each recomputation clears and
 * refills in place. Persistence writes the block maps into one of two value object forms, chosen
 * by version.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListStatistics;
import com.zalvevio.api.free.datatypes.lazycontainer.AbstractLazyIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockChangeListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.DefaultSequenceListStatisticsValue;
import com.zalvevio.data.bioinformatics.sequences.list.DefaultSequenceListStatisticsValue2;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * Implements statistics for a DefaultSequenceList.
 */
final class DefaultSequenceListStatistics implements SequenceListStatistics, BlockChangeListener<BasicSequence>, Replaceable {

	/**
	 * 1 means all four block maps are written through DefaultSequenceListStatisticsValue2; 0 is
	 * set after restoring the older value form and makes writeReplace write that older form again.
	 */
	private int version = 1;
	
	private Map<String, Integer> blockMinSequenceLengths = new HashMap<String, Integer>();
	private Map<String, Integer> blockMaxSequenceLengths = new HashMap<String, Integer>();
	private Map<String, Set<Object>> blockAnnotationKeys = new HashMap<String, Set<Object>>();
	private Map<String, Set<String>> blockFeatureTypes = new HashMap<String, Set<String>>();
	
	/**
	 * With no blocks, getMinSequenceLength returns Integer.MAX_VALUE and getMaxSequenceLength
	 * returns 0; updateGlobals resets to these same starting values.
	 */
	private int globalMinSequenceLength = Integer.MAX_VALUE;
	private int globalMaxSequenceLength = 0;
	private final Set<Object> globalAnnotationKeys = new HashSet<Object>();
	/**
	 * A live view, so callers that keep it see later recomputations of globalAnnotationKeys
	 * without being able to change it.
	 */
	private final Set<Object> publicAnnotationKeys = Collections.unmodifiableSet(globalAnnotationKeys);
	
	private final Set<String> globalFeatureTypes = new HashSet<String>();
	private final Set<String> publicGlobalFeatureTypes = Collections.unmodifiableSet(globalFeatureTypes);
	private boolean updateNeeded;
	
	public DefaultSequenceListStatistics() {
	}

	public int getVersion() {
		return version;
	}

	public void setBlockChangeSubject(AbstractLazyIoList<BasicSequence> list) {
	}

	@Override
	public synchronized void blockDiscarded(String blockFileName) {
		this.blockMinSequenceLengths.remove(blockFileName);
		this.blockMaxSequenceLengths.remove(blockFileName);
		this.blockAnnotationKeys.remove(blockFileName);
		this.blockFeatureTypes.remove(blockFileName);
		this.updateNeeded = true;
	}

	@Override
	public void blockChanged(String blockFileName, List<BasicSequence> sequences) {
		int minCand = Integer.MAX_VALUE;
		int maxCand = 0;
		Set<String> types = new HashSet<String>();
		Set<Object> keys = new HashSet<Object>();		
		for (BasicSequence sequence : sequences) {
			sequence.collectFeatureTypes(types);
			sequence.collectAnnotationKeys(keys);
			int length = sequence.getLength();
			if (maxCand < length) {
				maxCand = length;
			}
			if (minCand > length) {
				minCand = length;
			}
		}
		synchronized (this) {
			this.blockMinSequenceLengths.put(blockFileName, minCand);
			this.blockMaxSequenceLengths.put(blockFileName, maxCand);
			this.blockAnnotationKeys.put(blockFileName, keys);
			this.blockFeatureTypes.put(blockFileName, types);
			this.updateNeeded = true;
		}
	}

	@Override
	public synchronized void blocksChanged(Iterator<Pair<String, List<BasicSequence>>> blockFileNameAndSequences) {
		this.blockMinSequenceLengths.clear();
		this.blockMaxSequenceLengths.clear();
		this.blockAnnotationKeys.clear();
		this.blockFeatureTypes.clear();
		while (blockFileNameAndSequences.hasNext()) {
			Pair<String, List<BasicSequence>> blockFileNameAndSequence = blockFileNameAndSequences.next();
			String blockFileName = blockFileNameAndSequence.left();
			List<BasicSequence> sequences = blockFileNameAndSequence.right();
			blockChanged(blockFileName, sequences);
		}
		this.version = 1;
		this.updateNeeded = true;
	}

	@Override
	public synchronized void blockReceivedNewID(String oldBlockFileName, String newBlockFileName) {
        CollectionTools.changeKey(blockFeatureTypes, oldBlockFileName, newBlockFileName);
        CollectionTools.changeKey(blockAnnotationKeys, oldBlockFileName, newBlockFileName);
        CollectionTools.changeKey(blockMinSequenceLengths, oldBlockFileName, newBlockFileName);
        CollectionTools.changeKey(blockMaxSequenceLengths, oldBlockFileName, newBlockFileName);
        this.updateNeeded = true;
	}

	
	/**
	 * Callers must hold the monitor, and every caller shown is synchronized. For example, blocks
	 * with min 80 and 40 and max 150 and 200 give a global minimum of 40 and a global maximum of
	 * 200.
	 */
	private void updateGlobals() {
		if (this.updateNeeded) {
			this.globalMinSequenceLength = Integer.MAX_VALUE;
			for (Integer minSeqLen : blockMinSequenceLengths.values()) {
				this.globalMinSequenceLength = Math.min(this.globalMinSequenceLength, minSeqLen);
			}
			this.globalMaxSequenceLength = 0;
			for (Integer maxSeqLen : blockMaxSequenceLengths.values()) {
				this.globalMaxSequenceLength = Math.max(this.globalMaxSequenceLength, maxSeqLen);
			}
			this.globalAnnotationKeys.clear();
			for (Set<Object> annotationKeys : blockAnnotationKeys.values()) {
				this.globalAnnotationKeys.addAll(annotationKeys);
			}
			this.globalFeatureTypes.clear();
			for (Set<String> featureTypes : blockFeatureTypes.values()) {
				this.globalFeatureTypes.addAll(featureTypes);
			}
			this.updateNeeded = false;
		}
	}

	
	@Override
	public synchronized  int getMinSequenceLength() {
		updateGlobals();
		return this.globalMinSequenceLength;
	}

	@Override
	public synchronized int getMaxSequenceLength() {
		updateGlobals();
		return this.globalMaxSequenceLength;
	}

	public synchronized Set<String> getFeatureTypes() {
		updateGlobals();
		return this.publicGlobalFeatureTypes;
	}
	
	public synchronized Set<Object> getAnnotationKeys() {
		updateGlobals();
		return this.publicAnnotationKeys;
	}
	

	/**
	 * The newer value form restores all four maps. The older form carries only feature types and
	 * maximum lengths, so the minimum-length and annotation-key maps keep their current contents
	 * and version becomes 0. In both cases the globals are recomputed on the next read.
	 */
	public void restoreState(Object state) throws ObjectStreamException {
		if (state instanceof DefaultSequenceListStatisticsValue2) {
			DefaultSequenceListStatisticsValue2 statsVO2 = (DefaultSequenceListStatisticsValue2)state;
			this.blockFeatureTypes = statsVO2.blockFeatureTypes;
			this.blockMaxSequenceLengths = statsVO2.blockMaxSequenceLengths;
			this.blockMinSequenceLengths = statsVO2.blockMinSequenceLengths;
			this.blockAnnotationKeys = statsVO2.blockAnnotationKeys;
			this.version = 1;
		} else {
			DefaultSequenceListStatisticsValue statsVO = (DefaultSequenceListStatisticsValue)state;
			this.blockFeatureTypes = (Map) statsVO.blockFeatureTypes;
			this.blockMaxSequenceLengths = (Map) statsVO.blockMaxSequenceLengths;
			this.version = 0;
		}
		this.updateNeeded = true;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		if (this.version == 1) {
			DefaultSequenceListStatisticsValue2 statsVO2 = new DefaultSequenceListStatisticsValue2();
			statsVO2.blockFeatureTypes = this.blockFeatureTypes;
			statsVO2.blockMaxSequenceLengths = this.blockMaxSequenceLengths;
			statsVO2.blockMinSequenceLengths = this.blockMinSequenceLengths;
			statsVO2.blockAnnotationKeys = this.blockAnnotationKeys;
			return statsVO2;
		}
		DefaultSequenceListStatisticsValue statsVO = new DefaultSequenceListStatisticsValue();
		statsVO.blockMaxSequenceLengths = this.blockMaxSequenceLengths;
		statsVO.blockFeatureTypes = this.blockFeatureTypes;
		return statsVO;
	}
	
}
