/*
 * Memoizes counter values per match list and alignment position in a static map shared by all
 * callers. When getFromCache misses, getFromCacheAtMiss computes every active counter for that
 * position at once, so later requests for other counters there hit. The map holds at most 100000
 * entries and evicts in insertion order. Its eviction hook also periodically drops counters that
 * were not requested recently from the active set.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class CounterCache {

	private static final Map<Key, Map<Counter, Integer>> cache = new LinkedHashMap<Key, Map<Counter, Integer>>() {

		private static final long serialVersionUID = 880788546062733037L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<Key, Map<Counter, Integer>> eldest) {
			final boolean res = this.size() > 100000;
			
			cacheAge++;
			
			// every 1024th query we remove counters that have not been used for the
			// last 1024 accesses
			if ((cacheAge & 1023) == 0) {
				// Counters requested since the last prune stay active; the others are no longer
				// computed on later misses.
				activeCounters.retainAll(recentCounters);
				recentCounters.clear();
			}
			
			if (res) {
				return true;
			}
			return false;
		}

	};
	private static final Set<Counter> activeCounters = EnumSet.noneOf(Counter.class);
	private static final Set<Counter> recentCounters = EnumSet.noneOf(Counter.class);

	private static int cacheAge = 0;

	private static int cacheHitcount = 0;

	private static int cacheMissCount = 0;

	/**
	 * Reused for every lookup to avoid allocating a key per query. A fresh Key is built only when
	 * an entry is stored, because a stored key must not change.
	 */
	private static final Key queryKey = new Key();

	private CounterCache() {

	}

	static synchronized int getFromCache(MatchList matchList, GlobalAlignment globalAlignment, SymbolSource source, int position, Counter counter) {
		queryKey.set(matchList, position);

		recentCounters.add(counter);
		final Map<Counter, Integer> cached = cache.get(queryKey);

		if (cached != null) {
			if (cached.containsKey(counter)) {
				cacheHitcount++;
				return cached.get(counter);
			}
		}

		return getFromCacheAtMiss(matchList, globalAlignment, source, position, counter, new Key(matchList, position));
	}

	static int getFromCacheAtMiss(final MatchList matchList, final GlobalAlignment globalAlignment, final SymbolSource source, final int position,
			final Counter counter, final Key key) {
		final Map<Counter, Integer> newCached = new EnumMap<Counter, Integer>(Counter.class);

		activeCounters.add(counter);
		for (Counter activeCounter : activeCounters) {
			// Every active counter is calculated, not only the one asked for, so the entry also
			// serves later requests for the others.
			newCached.put(activeCounter, activeCounter.calculateValue(matchList, globalAlignment, source, position));
		}
		cache.put(key, newCached);
		cacheMissCount++;
		return newCached.get(counter);
	}

	private static final class Key {
		
		private static final String[] strings = new String[] { decode(""), decode("") };
		
		long globalAlignmentVersion;
		int alignmentPosition;
		String clusterId;
		int clusterIdHash;
		int hashCode;
		
		// XOR decoding of the stored literals, cycling through a five-value key
		private static String decode(final String encoded) {
			final char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
					case 0:
						key = 57;
						break;
					case 1:
						key = 4;
						break;
					case 2:
						key = 112;
						break;
					case 3:
						key = 114;
						break;
					default:
						key = 50;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
		
		Key() { }

		Key(MatchList matchList, int position) {
			set(matchList, position);
		}

		void set(MatchList matchList, int position) {
			// Lists that are not a SequenceCluster get version 0, so their entries differ only by
			// id and position.
			globalAlignmentVersion = matchList instanceof SequenceCluster ? ((SequenceCluster)matchList).getGlobalAlignmentVersion() : 0;
			alignmentPosition = position;
			
			final String cI = matchList.getId();
			
			
			// Identity check: the id's hash is recomputed only when a different string object
			// arrives, which lets the reused query key skip rehashing.
			if (clusterId != cI) {
				clusterId = cI;
				clusterIdHash = cI.hashCode();
			}
			// update the hashCode
			int hash = 19;
			// For position 5, version 0 and id hash h, this yields ((19*31+5)*31+0)*31+h.
			hash = hash * 31 + alignmentPosition;
			hash = hash * 31 + ((int) (globalAlignmentVersion ^ (globalAlignmentVersion >>> 32)));
			hash = hash * 31 + clusterIdHash;
			this.hashCode = hash;
		}
		
		@Override
		public boolean equals(final Object object) {
			Key other = (Key)object;
			// The cached hash and the int fields are compared before the id string.
			return this.hashCode == other.hashCode && this.globalAlignmentVersion == other.globalAlignmentVersion
					&& this.alignmentPosition == other.alignmentPosition && this.clusterIdHash == other.clusterIdHash
					&& this.clusterId.equals(other.clusterId);
		}


		@Override
		public int hashCode() {
			return this.hashCode;
		}


		@Override
		public String toString() {
			return strings[1]+alignmentPosition+strings[0]+globalAlignmentVersion+strings[0]+clusterId+"";
		}


	}

}
