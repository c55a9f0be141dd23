/*
 * Holds a list of assembly clusters behind a lazily loaded reference, with a separate statistics
 * object that digests the clusters. Each checkout of the list through the reference sets the
 * list's transient context and makes the statistics object its block change listener, so the
 * statistics track block changes. Most read methods check the list out before they consult the
 * statistics. Clusters can be read as plain lists or as a flattened stream of basic sequences, and
 * they are persisted as a reference id plus the statistics. A listener checks the list back in
 * whenever this object reports a change.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.SequenceClusterListImplValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * Contains a {@link List} of {@link AssemblySequenceCluster} and statistics
 * with digested information about the clusters.
 */
class SequenceClusterListImpl extends AbstractClcObject
		implements SequenceClusterList, Replaceable, LazyReferenceClcObjectContainer, LazyReferenceUser, SizeEstimateable {

	/*---------------------------------------------------------------------------
	 * Encoded strings
	 *---------------------------------------------------------------------------*/
	private static final String[] TEXTS = {
			decode("", 30, 22, 16, 67, 125),
			decode("", 30, 22, 16, 67, 125),
			decode("", 30, 22, 16, 67, 125) };

	/** Prefix of the message for sequence types that are not supported. */
	private static final String UNSUPPORTED_TYPE_PREFIX = decode("", 106, 96, 48, 111, 95);

	/** XORs each character with the cycling key. */
	private static String decode(String encoded, int... key) {
		// Works on a copy of the characters, so the encoded argument itself is left unchanged.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The index modulo the key length cycles through the key; with a five-number key,
			// character 5 uses key[0] again.
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		// Interning makes equal decoded texts share a single String instance.
		return new String(chars).intern();
	}

	/*---------------------------------------------------------------------------
	 * Fields
	 *---------------------------------------------------------------------------*/
	private ClustersReference clusters;
	/**
	 * The digested view of the clusters; it is also the block change listener of every list that
	 * the reference creates or checks out.
	 */
	private SequenceClusterView statistics;

	/*---------------------------------------------------------------------------
	 * Constructors
	 *---------------------------------------------------------------------------*/
	SequenceClusterListImpl(boolean isDeNovoResult, int maxBlockSize) {
		// The statistics are built before the reference, because each list the reference creates
		// or checks out registers them as its listener.
		statistics = new SequenceClusterListStatisticsImpl(isDeNovoResult);
		clusters = new ClustersReference(maxBlockSize);
		// Called by both constructors, so restored objects also get the change listener.
		initSubObjectChangeListening();
	}

	/*---------------------------------------------------------------------------
	 * Methods
	 *---------------------------------------------------------------------------*/
	@Override
	public String getTypeName() {
		return TEXTS[0];
	}

	/*---------------------------------------------------------------------------
	 * Internals
	 *---------------------------------------------------------------------------*/
	private void initSubObjectChangeListening() {
		this.addClcObjectListener(new ClcObjectListenerAdapter() {
			@Override
			public void objectChanged(ClcObject c) {
				// Check the cluster list back in once the reference has an id.
				if (clusters.getId() != 0) {
					// Checking the current list out and straight back in stores it again under the
					// reference after this object reports a change.
					clusters.checkIn(clusters.checkOut());
				}
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final List<ClcObject> getContainedObjects() {
		// The view is read-only, so contained objects cannot be added or removed through it.
		return (List<ClcObject>) Collections.unmodifiableList(checkOutClusterList());
	}

	@Override
	public List<LazyReference<?>> getLazyChildren() {
		// All clusters sit behind this one reference, so it is the only lazy child.
		return Collections.singletonList((LazyReference<?>) clusters);
	}

	@Override
	public List<ClcObject> getEagerContainedObjects() {
		// Clusters are never held eagerly; they live only in the lazily referenced list.
		return Collections.emptyList();
	}

	/**
	 * Nothing is held eagerly, so there is nothing to move to lazy storage.
	 */
	@Override
	public void effectEagerToLazyTransition() {
	}

	/**
	 * Base size estimate, larger on 64-bit platforms.
	 */
	private static final int BASE_SIZE = Platform.is64BitArch() ? 100 : 50;

	@Override
	public int getEstimatedSizeInBytes() {
		// Only the statistics are counted beyond the base size, because the cluster list is lazy.
		// On a 64-bit platform the result is 100 plus the statistics estimate.
		return BASE_SIZE
				+ EstimateSize.of(this.statistics);
	}

	@Override
	public String getClassKey() {
		return TEXTS[1];
	}

	@Override
	public Icon getIcon() {
		return IconLoader.loadIcon(TEXTS[2]);
	}

	@Override
	public TypedClcTableModel getTableModel() {
		// The checkout loads the list and points its block change listener at the statistics
		// before the table model reads them.
		checkOutClusterList();
		return new StatisticsTableModel(statistics);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int size() {
		// Counts every entry in the list, empty clusters included.
		return clusters.checkOut().size();
	}

	@Override
	public boolean isDeNovoResult() {
		checkOutClusterList();
		return statistics.isDeNovoResult();
	}

	@Override
	public final List<AssemblySequenceCluster> getClusters() {
		checkOutClusterList();
		// The full list is handed to the statistics, which return only the non-empty clusters.
		return statistics.getNonEmptyClusterView((IoList) checkOutClusterList());
	}

	@Override
	public List<Sequence> getEmptyClusters() {
		checkOutClusterList();
		// The statistics pick the empty clusters out of the full list, and these are typed as
		// Sequence.
		return statistics.getEmptyClusterView(checkOutClusterList());
	}

	@Override
	public List<ClcObject> getAllClusters() {
		// Unlike getClusters, this returns empty and non-empty clusters together.
		return Collections.unmodifiableList(checkOutClusterList());
	}

	@Override
	public int[] getMainSequenceLengths() {
		checkOutClusterList();
		// The array has one slot per list entry, and slot i takes the main length from digest i of
		// the statistics.
		int[] array = new int[size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = statistics.getDigest(i).mainLength;
		}
		return array;
	}

	@Override
	protected boolean sameContentsAsInner(AbstractClcObject o) {
		// The statistics are compared first, then the list sizes, then each pair of clusters in
		// list order. The first mismatch returns false.
		checkOutClusterList();
		SequenceClusterListImpl sclo = (SequenceClusterListImpl) o;
		if (!statistics.equals(sclo.statistics)) {
			return false;
		}
		IoList<ClcObject> tThis = checkOutClusterList(), tO = sclo.checkOutClusterList();
		int c1 = tThis.size(), c2 = tO.size();
		if (c1 != c2) {
			return false;
		}
		for (int i = 0, tot = this.size(); i < tot; i++) {
			if (!tThis.get(i).sameContentsAs(tO.get(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public BasicSequenceAccessor getBasicSequenceAccessor() {
		return new AbstractBasicSequenceAccessor() {
			// The list is checked out once, when the accessor is built, and every iterator below
			// walks that same instance.
			private final IoList<ClcObject> clusterList = checkOutClusterList();
			final int totalCount;
			{
				// Worked example: 10 clusters, 3 of them empty. A de novo result gives 10 + 0 =
				// 10. A reference result gives 10 + (10 - 3) = 17.
				int denovo = clusterList.size();
				int reference = isDeNovoResult()
						? 0
						: clusterList.size()
								- statistics.getEmptyClusterCount();
				totalCount = denovo + reference;
			}

			@Override
			public BasicSequenceAccessible getBasicSequenceAccessible() {
				return SequenceClusterListImpl.this;
			}

			@Override
			public long getBasicSequenceCount(final SequenceType type) {
				switch (type) {
				case ALL:
					// ALL is the consensus count plus the matched reads. With totalCount 17 and
					// 100 matches, it returns 117.
					return totalCount + statistics.getMatchCount();
				case REGULAR:
					return statistics.getMatchCount();
				case CONSENSUS:
					return totalCount;
				default:
					// Any type other than ALL, REGULAR or CONSENSUS ends up here.
					throw new IllegalArgumentException(UNSUPPORTED_TYPE_PREFIX + type);
				}
			}

			@Override
			public Iterator<BasicSequence> getBasicSequenceIterator(final SequenceType type) {
				// Each cluster is mapped to its own sequence iterator, and the results are chained
				// into one iterator in list order.
				return Comprehension.flattenIteratorOfIterators(
						IteratorTools.getMappedIterator(
								clusterList.iterator(),
								new Mapper<ClcObject, Iterator<BasicSequence>>() {
									@Override
									public Iterator<BasicSequence> getMappingOf(ClcObject clc) {
										BasicSequenceAccessible item;
										// For REGULAR, entries that are Sequence instances add
										// nothing. Every other entry must implement
										// BasicSequenceAccessible, or the cast below throws
										// ClassCastException.
										if ((type == SequenceType.REGULAR)) {
											if (clc instanceof Sequence) {
												return IteratorTools.getEmptyIterator();
											}
										}
										item = (BasicSequenceAccessible) clc;
										return item.getBasicSequenceAccessor().getBasicSequenceIterator(type);
									}
								}));
			}

			@Override
			public Iterator<Sequence> getSequenceIterator(final SequenceType type) {
				// Works like getBasicSequenceIterator but yields Sequence objects, with the same
				// REGULAR filtering.
				return Comprehension.flattenIteratorOfIterators(
						IteratorTools.getMappedIterator(
								clusterList.iterator(),
								new Mapper<ClcObject, Iterator<Sequence>>() {
									@Override
									public Iterator<Sequence> getMappingOf(ClcObject clc) {
										BasicSequenceAccessible item;
										if ((type == SequenceType.REGULAR)) {
											if (clc instanceof Sequence) {
												return IteratorTools.getEmptyIterator();
											}
										}
										item = (BasicSequenceAccessible) clc;
										return item.getBasicSequenceAccessor().getSequenceIterator(type);
									}
								}));
			}

			@Override
			public boolean knowsGroupedBasicSequenceCounts() {
				// Grouped counts are only reported when the statistics know the paired-end count.
				return statistics.knowsPairedEndCount();
			}

			@Override
			public long getGroupedBasicSequenceCount(SequenceType type, int groupSize) {
				// Only single sequences and pairs are counted
				if (groupSize < 1 || groupSize > 2) {
					return 0;
				}
				switch (type) {
				case ALL:
					if (groupSize == 1) {
						// Paired reads are taken out of the single count. With totalCount 17, 100
						// matches and 30 pairs, this gives 87 singles and, below, 30 pairs.
						return totalCount + statistics.getMatchCount() - statistics.getPairedEndCount();
					}
					return statistics.getPairedEndCount();
				case REGULAR:
					if (groupSize == 1) {
						return statistics.getMatchCount() - statistics.getPairedEndCount();
					}
					return statistics.getPairedEndCount();
				case CONSENSUS:
					// Consensus sequences are only ever single, so pairs count 0.
					return groupSize == 1 ? totalCount : 0;
				default:
					throw new IllegalArgumentException(UNSUPPORTED_TYPE_PREFIX + type);
				}
			}

			@Override
			public Iterator<BasicSequenceGroup> getGroupedBasicSequenceIterator(final SequenceType type) {
				// Uses the same per-cluster mapping and REGULAR filtering as the iterators above,
				// but yields groups.
				return Comprehension.flattenIteratorOfIterators(
						IteratorTools.getMappedIterator(
								clusterList.iterator(),
								new Mapper<ClcObject, Iterator<BasicSequenceGroup>>() {
									@Override
									public Iterator<BasicSequenceGroup> getMappingOf(ClcObject clc) {
										BasicSequenceAccessible item;
										if ((type == SequenceType.REGULAR)) {
											if (clc instanceof Sequence) {
												return IteratorTools.getEmptyIterator();
											}
										}
										item = (BasicSequenceAccessible) clc;
										return item.getBasicSequenceAccessor().getGroupedBasicSequenceIterator(type);
									}
								}));
			}
		};
	}

	@Override
	public boolean acceptsChildHistories() {
		// Histories of the contained clusters are not accepted by this list.
		return false;
	}

	/*---------------------------------------------------------------------------
	 * Internal
	 *---------------------------------------------------------------------------*/
	@SuppressWarnings("unchecked")
	private ClcObjectIoList<ClcObject> checkOutClusterList() {
		// Every access goes through the overriding checkOut, so the context and listener are set
		// again each time.
		return clusters.checkOut();
	}

	@Override
	protected ClcObject createObjectInner() {
		final ClcObjectIoList<ClcObject> origClusters = checkOutClusterList();
		// The clone gets the same de novo flag and block size, so its reference builds a list with
		// that block size.
		final SequenceClusterListImpl clone = new SequenceClusterListImpl(isDeNovoResult(), origClusters.getMaxBlockSize());
		// The copy is done inside a no-undo block, so filling the clone records no undo steps; the
		// block is closed after the check-in below.
		clone.startNoUndoBlock();
		super.copyFields(clone);
		final ClcObjectIoList<ClcObject> cloneClusters = clone.checkOutClusterList();
		// The iterator copies clusters lazily, creating each copy only when the list asks for the
		// next element.
		final Iterator<ClcObject> copyOfClusters = new Iterator<ClcObject>() {
			private final Iterator<ClcObject> clusterIterator = origClusters.iterator();

			@Override
			public boolean hasNext() {
				return clusterIterator.hasNext();
			}

			@Override
			public ClcObject next() {
				ClcObject sc = clusterIterator.next().createObject();
				// Each copy is attached to the clone, not to the source list, as its container.
				sc.getObjectHolder().setContainerObject(clone, sc, false);
				return sc;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
		// The source size is passed with the copying iterator, so the clone's list takes exactly
		// one copy per source cluster.
		cloneClusters.replace(0, 0, origClusters.size(), copyOfClusters, null);
		// The filled list is checked in, so the clone's reference stores it.
		clone.clusters.checkIn(cloneClusters);
		clone.endNoUndoBlock();
		return clone;
	}

	/*---------------------------------------------------------------------------
	 * Persistence
	 *---------------------------------------------------------------------------*/
	SequenceClusterListImpl() {
		// Used when restoring from persistence: the fields stay unset until restoreState fills
		// them.
		initSubObjectChangeListening();
	}

	@Override
	public void restoreState(Object value) throws ObjectStreamException {
		SequenceClusterListImplValue holder = (SequenceClusterListImplValue) value;
		super.restoreStateClcObject(holder);
		// The reference is rebuilt from the stored ids and gets block size -1, so a list created
		// through it uses the default block size.
		this.clusters = new ClustersReference(holder.clustersUniqueId, holder.clustersId);
		// The statistics are taken straight from the holder and are not rebuilt from the clusters.
		this.statistics = (SequenceClusterView) holder.statistics;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		SequenceClusterListImplValue holder = new SequenceClusterListImplValue();
		super.writeReplaceClcObject(holder);
		// Only the reference ids and the statistics are written; the clusters are stored behind
		// the reference.
		holder.clustersId = clusters.getId();
		holder.clustersUniqueId = clusters.getUniqueId();
		holder.statistics = statistics;
		return holder;
	}

	void addData(List<? extends ClcObject> allClusters) {
		ClcObjectIoList<ClcObject> clusterList = checkOutClusterList();
		for (ClcObject c : allClusters) {
			// Each cluster is attached to this object as its container before it joins the list.
			c.getObjectHolder().setContainerObject(this, c, false);
		}
		clusterList.addAll(allClusters);
		// The check-in stores the list with the appended clusters under the reference.
		clusters.checkIn(clusterList);
	}

	/*---------------------------------------------------------------------------
	 * ClustersReference
	 *---------------------------------------------------------------------------*/
	private final class ClustersReference extends LazyReference<ClcObjectIoList<ClcObject>> {
		private static final long serialVersionUID = 1L;
		private final int blockSize;

		ClustersReference(int blockSize) {
			super(SequenceClusterListImpl.this, LazyReference.getNewUniqueId());
			this.blockSize = blockSize;
		}

		/**
		 * Restores a reference from its unique id and its stored object id.
		 */
		ClustersReference(String id, int objId) {
			super(SequenceClusterListImpl.this, id);
			this.setId(objId);
			// A non-positive block size makes createObject use the list's default block size
			this.blockSize = -1;

		}

		@Override
		public ClcObjectIoList<ClcObject> createObject() {
			ClcObjectIoList<ClcObject> ell;
			// A maxBlockSize of 0 or below falls through to the default-size constructor. The
			// restoring constructor always takes that path.
			if (0 < blockSize) {
				ell = new ClcObjectIoList<ClcObject>(
						SequenceClusterListImpl.this, null, blockSize);
				ell.setBlockChangeListener(statistics);
			} else {
				ell = new ClcObjectIoList<ClcObject>(
						SequenceClusterListImpl.this, null);
				ell.setBlockChangeListener(statistics);
			}
			return ell;
		}

		@Override
		public synchronized void setContextOn(ClcObjectIoList<ClcObject> obj)
				throws PersistenceExceptionUnchecked {
			// Reattaches a list that was loaded from storage to this object, with the same
			// listener as a new list.
			obj.setTransientContext(SequenceClusterListImpl.this, null);
			obj.setBlockChangeListener(statistics);
		}

		@Override
		public ClcObjectIoList<ClcObject> checkOut() {
			// The context and listener are set again on every checkout, so a list that was loaded
			// or reused keeps reporting to the current statistics.
			ClcObjectIoList<ClcObject> result = super.checkOut();
			result.setTransientContext(SequenceClusterListImpl.this, null);
			result.setBlockChangeListener(statistics);
			return result;
		}

	}
}
