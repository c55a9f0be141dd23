/*
 * Keeps a deprecated table of assembly contigs, with the clusters held behind a single lazy
 * reference and a per-cluster record list whose positions match the cluster list. Aggregate counts
 * come from a stored statistics object when one exists; otherwise they are computed from the
 * clusters or records. Loading accepts three stored value formats. Records from the oldest format
 * are parked in a map keyed by cluster id and merged into the record list on first access. Saving
 * always writes the newest format. A nested accessor and three mappers expose every cluster's
 * sequences as one flattened stream.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.MultiContigTableValue;
import com.zalvevio.data.bioinformatics.sequencecluster.table.MultiContigTableValue2;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.base.util.Mapper;

@Deprecated
public final class MultiContigTable extends AbstractClcObject implements MultiContigTableIF, Replaceable, LazyReferenceClcObjectContainer, LazyReferenceUser, SizeEstimateable {

	/**
	 * Unit of the byte estimate: one block for the table itself plus one for each record, whether
	 * merged or still parked in the old-record map.
	 */
	public static final int BLOCK_SIZE = 50;

	static int toggleFlag;
	
	/**
	 * Lazy reference to the cluster list; callers check the list out, change it and check it back
	 * in so the change is kept.
	 */
	MultiContigLazyReference mcLazyList;
	
	/**
	 * One record per cluster, in the same order as the checked-out cluster list;
	 * getObservedCluster and getRecord rely on that shared index.
	 */
	List<MultiContigTableRecord> records;
	/**
	 * Precomputed counts; set to null after restoring either of the two older formats, which makes
	 * the getters here and in the accessor fall back to walking clusters or records.
	 */
	MultiContigStatistics statistics = new MultiContigStatistics();
	/**
	 * After restore state the old records read from disk are stored in this map.
	 * Then the records are moved into List<MultiContigTableRecord> records. 
	 */
	private transient Map<String, MultiContigTableRecord> oldRecords;
	
	/**
	 * Each new table gets a fresh unique id for its lazy cluster reference, so a clone never
	 * shares storage with its source.
	 */
	public MultiContigTable() {
		mcLazyList = new MultiContigLazyReference(this, LazyReference.getNewUniqueId());
		addClcObjectListener(new ClcObjectListenerAdapter() {
			/**
			 * Checks the cluster list back in when the table changes,
			 * unless the lazy reference has no id yet.
			 */
			public void objectChanged(ClcObject obj) {
				if (mcLazyList.getId() == 0) {
					return;
				}
				mcLazyList.checkIn(mcLazyList.checkOut());
			}
		});
	}
	
	/**
	 * With statistics, the table is de novo when no consensus was counted. Without them, an empty
	 * table counts as de novo, and otherwise only the first cluster's consensus is checked.
	 */
	public boolean isDeNovoResult() {
		if(statistics!=null)
			return statistics.getConsensusCount() == 0;
		return getClusters().isEmpty() || ((AssemblySequenceCluster)getClusters().get(0)).getConsensus()==null;
	}

	public int size() {
		return checkOutClusterList().size();
	}

	/**
	 * Without statistics, this checks out the cluster list and reads each main sequence length in
	 * list order, so the array index matches the cluster index.
	 */
	public int[] getMainSequenceLengths() {
		if(statistics!=null)
			return statistics.getMainLengths();
		ClcObjectIoList<AssemblySequenceCluster> clusterList = checkOutClusterList();
		int[] res = new int[clusterList.size()];
		int idx = 0;
		for (AssemblySequenceCluster cluster : clusterList) {
			res[idx++] = cluster.getMainSequence().getLength();
		}
		return res;
	}
	
	/**
	 * Each call builds a new accessor, and its counts are a snapshot taken at that moment.
	 */
	public BasicSequenceAccessor getBasicSequenceAccessor() {
		return new TableSequenceAccessor(this);
	}
	
	public boolean acceptsChildHistories() {
		return false;
	}

	private ClcObjectIoList<AssemblySequenceCluster> checkOutClusterList() {
		return mcLazyList.checkOut();
	}
	
	/**
	 * Builds the record list lazily. A fresh table gets an empty list. After restoring the oldest
	 * format, the parked records are reordered to follow the cluster list by looking each
	 * cluster's id up in the map.
	 */
	private List<MultiContigTableRecord> getRecords() {
		if (records==null) { 
			if (oldRecords == null) {
				records = new ArrayList<MultiContigTableRecord>();
			} else {
				records = new ArrayList<MultiContigTableRecord>(oldRecords.size());
				List<AssemblySequenceCluster> clusterList = checkOutClusterList();
				// Walking the clusters, not the map, is what puts the records in cluster order.
				for (int i=0, n=clusterList.size(); i<n; i++) {
					SequenceCluster cluster = clusterList.get(i);
					final String nodeId = cluster.getId();
					MultiContigTableRecord record = oldRecords.get(nodeId);
					/**
					 * We need to transfer the name from the cluster to 
					 * not find the old cluster name when generating the list 
					 */
					record.updateName(cluster);
					records.add(record);
				}
				// Dropping the map after the merge stops it being merged a second time and stops
				// its entries being counted twice in the size estimate.
				oldRecords = null;
			}
		}
		return records;
	}
	
	/**
	 * A record is appended for each cluster first. All clusters then join the list in one addAll
	 * and a single check-in, so the list is written back once per call rather than once per
	 * cluster.
	 */
	public void addClusters(List<AssemblySequenceCluster> clusters, boolean objectHolder, Activity act) throws InterruptedException {
		ClcObjectIoList<AssemblySequenceCluster> clusterList = checkOutClusterList();
		int current = 0;
		// Progress is the share of clusters done before the current one; for 4 clusters it reports
		// 0, 0.25, 0.5 and 0.75.
		double fTotal = clusters.size();
		List<MultiContigTableRecord> recTmp = getRecords();
		for (AssemblySequenceCluster cluster : clusters) {
			if (objectHolder) {
				// With objectHolder set, ownership is registered through the cluster's object
				// holder; otherwise the table is set directly as the cluster's container.
				cluster.getObjectHolder().setContainerObject(this, cluster, false);
			} else {
				cluster.setContainerObject(this);
			}
			recTmp.add(new MultiContigTableRecord(cluster));
			// checkStop may throw InterruptedException, ending the loop before any cluster is
			// added to the lazy list.
			if (act != null) {
				act.checkStop();
				act.setProgress(current++/fTotal);
			}
		}
		clusterList.addAll(clusters);
		mcLazyList.checkIn(clusterList);
	}

	/**
	 * Deep copy made inside a no-undo block: the clusters and records are copied, a history entry
	 * pointing back at this table is added, and the clone is marked dirty.
	 */
	@Override
	protected ClcObject createObjectInner() {
		final MultiContigTable clone = new MultiContigTable();
		clone.startNoUndoBlock();
		super.copyFields(clone);
		
		final ClcObjectIoList<AssemblySequenceCluster> origClusters = checkOutClusterList();
		ClcObjectIoList<AssemblySequenceCluster> list = clone.checkOutClusterList();
		// Each cluster is copied only when replace pulls it from this iterator, and each copy is
		// registered with the clone's object holder rather than this table's.
		Iterator<AssemblySequenceCluster> iterator = new Iterator<AssemblySequenceCluster>() {
			
			private final Iterator<AssemblySequenceCluster> inner = origClusters.iterator(); 

			public boolean hasNext() {
				return inner.hasNext();
			}

			public AssemblySequenceCluster next() {
				AssemblySequenceCluster copy = (AssemblySequenceCluster)inner.next().createObject();
				copy.getObjectHolder().setContainerObject(clone, copy, false);
				return copy;
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
		// Inserts origClusters.size() copies at position 0 of the clone's empty list, replacing
		// nothing.
		list.replace(0, 0, origClusters.size(), iterator, null);
		
		clone.mcLazyList.checkIn(list);

		// Going through getRecords merges any parked old records first, so the clone receives an
		// ordered list.
		List<MultiContigTableRecord> records = getRecords();
		clone.records = new ArrayList<MultiContigTableRecord>(records.size());
		for (int i=0, n=records.size(); i<n; i++) {
			clone.records.add(new MultiContigTableRecord(records.get(i)));
		}
		
		// The history text comes from the string table and records this table as the referred
		// source object.
		HistoryEntry dh = new HistoryEntry(stringTable[1]);
		dh.addReferredObject(this);
		clone.addHistory(dh);
		clone.setDirty(true);
		clone.endNoUndoBlock();
		return clone;
	}

	/**
	 * Accepts the oldest value format, the older table-package format or the current format. Only
	 * the current one carries statistics; the oldest one carries a record map instead of a list.
	 */
	public void restoreState(Object valueObject) throws ObjectStreamException {
		if (valueObject instanceof MultiContigTableValue) {
			MultiContigTableValue value = (MultiContigTableValue)valueObject;
			super.restoreStateClcObject(value);
			mcLazyList = new MultiContigLazyReference(this, value.uniqueId);
			// The oldest format stores the lazy id as an int, so it is boxed here; the other
			// formats pass their id straight through.
			mcLazyList.setId(new Integer(value.id));
			oldRecords = value.recordmap;
			statistics = null;
		} else if (valueObject instanceof com.zalvevio.data.bioinformatics.sequencecluster.table.MultiContigTableValue) {
			com.zalvevio.data.bioinformatics.sequencecluster.table.MultiContigTableValue value = (com.zalvevio.data.bioinformatics.sequencecluster.table.MultiContigTableValue)valueObject;
			super.restoreStateClcObject(value);
			mcLazyList = new MultiContigLazyReference(this, value.clustersUniqueId);
			mcLazyList.setId(value.clustersId);
			records = value.records;
			statistics = null;
		} else {
			// Any object that is neither older format is cast to the current format, so an object
			// of some other type fails here with a ClassCastException.
			MultiContigTableValue2 value = (MultiContigTableValue2)valueObject;
			super.restoreStateClcObject(value);
			mcLazyList = new MultiContigLazyReference(this, value.clustersUniqueId);
			mcLazyList.setId(value.clustersId);
			records = value.records;
			statistics = (MultiContigStatistics)value.statistics;
		}
	}

	/**
	 * Always saves in the current format. Calling getRecords merges parked old records, so an old
	 * table is upgraded when it is saved.
	 */
	public Object writeReplace() throws ObjectStreamException {
		MultiContigTableValue2 value = new MultiContigTableValue2();
		super.writeReplaceClcObject(value);
		value.clustersId = mcLazyList.getId();
		value.clustersUniqueId = mcLazyList.getUniqueId();
		value.records = getRecords();
		value.statistics = statistics;
		return value;
	}

	/**
	 * The cluster list is this table's only lazy child.
	 */
	public List<LazyReference<?>> getLazyChildren() {
		return Collections.<LazyReference<?>>singletonList(mcLazyList);
	}
	
	/**
	 * Both views wrap the checked-out list read-only; changes must go through addClusters.
	 */
	public final List<ClcObject> getContainedObjects() {
		return Collections.unmodifiableList(checkOutClusterList());
	}

	public final List<AssemblySequenceCluster> getClusters() {
		return Collections.unmodifiableList(checkOutClusterList());
	}

	/**
	 * Attaches the record at the same index as a listener on the cluster, so changes to that
	 * cluster can reach its row.
	 */
	public AssemblySequenceCluster getObservedCluster(int clusterIndex) {
		AssemblySequenceCluster c = checkOutClusterList().get(clusterIndex);
		getRecords().get(clusterIndex).attachListener(c);
		return c;
	}
	
	public MultiContigTableRecord getRecord(int clusterIndex) {
		return getRecords().get(clusterIndex);
	}
	
	public int getRecordCount() {
		List recTmp = getRecords();
		return recTmp.size();
	}

	public String getClassKey() {
		return stringTable[3];
	}
	
	/**
	 * Example: 3 merged records and no parked map give 50 + 3 × 50 = 200.
	 */
	public int getEstimatedSizeInBytes() {
		int size = BLOCK_SIZE;
		if (records != null) {
			size += BLOCK_SIZE * records.size();
		}
		if (oldRecords != null) {
			size += BLOCK_SIZE * oldRecords.size();
		}
		return size;
	}

	/**
	 * Clusters are only reached through the lazy reference, so there is nothing eager to convert
	 * and no eager children to report.
	 */
	public void effectEagerToLazyTransition() {
		// no-op
	}

	public List<ClcObject> getEagerContainedObjects() {
		return Collections.emptyList();
	}
	
	/**
	 * Only the first record is read, so the table must hold at least one record. A null or empty
	 * reference name means de novo; any other name means reference assembly.
	 */
	public TableType getTableType() {
		MultiContigTableRecord mCTR = this.getRecord(0);
		if ((mCTR.getReferenceName() == null) || (mCTR.getReferenceName().equals(""))) {
			return TableType.NOVO_ASSEMBLY;
		}
		else if (!mCTR.getReferenceName().equals("")) {
			return TableType.REFERENCE_ASSEMBY;
		}
		return TableType.NOVO_ASSEMBLY;
	}
	
	public String getTypeName() {
		return stringTable[2];
	}

	@Override
	public Icon getIcon() {
		return IconLoader.loadIcon(stringTable[0]);
	}

	/**
	 * Returns an empty list whatever the content.
	 */
	public List<Sequence> getEmptyClusters() {
		return Collections.emptyList();
	}
		
	/**
	 * Unlike getClusters, this returns the clusters typed as ClcObject, read-only.
	 */
	public List<ClcObject> getAllClusters() {
		return CollectionTools.upcastUnmodifiableList(checkOutClusterList());
	}
	
	@Override
	public MultiContigTableBaseTableModel getTableModel() {
		return new MultiContigTableBaseTableModel(this);
	}
	
	/**
	 * Indexes used in this class: 0 icon, 1 history text, 2 type name, 3 class key.
	 */
	private static final String[] stringTable;
	
	static {
		stringTable = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode("") };
	}

	/**
	 * Reverses the XOR scrambling applied to the entries of the string table.
	 */
	private static String decode(String scrambled) {
		// The key cycles through five values by character position, so XOR with the same key
		// sequence maps a string back and forth.
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 29;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 28;
				break;
			default:
				key = 58;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes each table entry share the JVM's canonical string instance.
		return new String(chars).intern();
	}

	/**
	 * A BasicSequenceAccessor that reports the sequences in the table.
	 */
	static class TableSequenceAccessor extends AbstractBasicSequenceAccessor
	{
		private final IoList<AssemblySequenceCluster> clusters; // checked out from the table's lazy list
		/**
		 * Totals taken once when the accessor is built, from statistics if present, otherwise by
		 * summing the owner's records.
		 */
		private final long matchCount;
		private final long pairedEndCount;
		private final int consensusCount;
		final MultiContigTable owner;

		TableSequenceAccessor(final MultiContigTable owner) {
			super();
			this.owner = owner;
			this.clusters = this.owner.mcLazyList.checkOut();
			if (this.owner.statistics != null)
			{
				this.matchCount = this.owner.statistics.getMatchCount();
			}
			else
			{
				this.matchCount = this.countMatches();
			}
			if (this.owner.statistics != null)
			{
				this.pairedEndCount = this.owner.statistics.getPairedEndCount();
			}
			else
			{
				// Without statistics, no paired-end total is stored, so -1 marks it unknown.
				// Grouped counts then sum per cluster and never read it.
				this.pairedEndCount = -1l;
			}
			if (this.owner.statistics != null)
			{
				this.consensusCount = this.owner.statistics.getConsensusCount();
			}
			else
			{
				this.consensusCount = this.countConsensus();
			}
			return;
		}

		/**
		 * Sums each record's read count across the owner's record list.
		 */
		private long countMatches() {
			long matches = 0;
			for (MultiContigTableRecord rec : this.owner.records)
			{
				matches += rec.getReadCount();
			}
			return matches;
		}

		/**
		 * Counts records whose reference length is not zero.
		 */
		private int countConsensus() {
			int consensus = 0;
			for (MultiContigTableRecord rec : this.owner.records)
			{
				// Each record with a non-empty reference has a consensus sequence
				consensus += ((rec.getLenReference() != 0) ? 1 : 0);
			}
			return consensus;
		}

		public BasicSequenceAccessible getBasicSequenceAccessible() {
			return this.owner;
		}

		/**
		 * Cluster contigs and consensus sequences count as SPECIAL and reads as REGULAR; ALL is
		 * their sum. Example: 4 clusters, 4 consensus, 100 reads give ALL = 108, SPECIAL = 8,
		 * REGULAR = 100.
		 */
		public long getBasicSequenceCount(final SequenceType type) {
			long code;
			switch (type)
			{
			case ALL:
				code = this.clusters.size() + this.consensusCount + this.matchCount;
				break;

			case REGULAR:
				code = this.matchCount;
				break;

			case SPECIAL:
				code = this.clusters.size() + this.consensusCount;
				break;

			default:
				throw new IllegalArgumentException("" + type);

			}
			return code;
		}

		/**
		 * Maps each cluster to its own sequence iterator and chains the results, so sequences come
		 * out cluster by cluster in list order.
		 */
		public Iterator<BasicSequence> getBasicSequenceIterator(final SequenceType type) {
			return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(clusters.iterator(), new BasicSequenceMapper(this, type)));
		}

		public Iterator<Sequence> getSequenceIterator(final SequenceType type) {
			return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(clusters.iterator(), new SequenceMapper(this, type)));
		}

		/**
		 * Tells callers that grouped counts come straight from statistics; without them, each
		 * grouped count walks every cluster.
		 */
		public boolean knowsGroupedBasicSequenceCounts() {
			return this.owner.statistics != null;
		}

		/**
		 * Group 2 holds paired-end reads and group 1 everything else; any other group index yields
		 * 0. Example: 4 clusters, 4 consensus, 100 reads, 60 paired give ALL group 1 = 48 and
		 * group 2 = 60.
		 */
		@Override
		public long getGroupedBasicSequenceCount(final SequenceType type, final int groupIndex) {
			if ((groupIndex < 1) || (groupIndex > 2))
			{
				return 0l;
			}
			// Without statistics, each cluster's own accessor is asked for its grouped count and
			// the results are summed.
			if (this.owner.statistics == null)
			{
				long count = 0;
				for (final AssemblySequenceCluster cluster : this.clusters)
				{
					count += cluster.getBasicSequenceAccessor().getGroupedBasicSequenceCount(type, groupIndex);
				}
				return count;
			}
			switch (type)
			{
			case ALL:
				return (groupIndex == 1) ? (this.clusters.size() + this.consensusCount + this.matchCount - this.pairedEndCount) : this.pairedEndCount;

			case REGULAR:
				return (groupIndex == 1) ? (this.matchCount - this.pairedEndCount) : this.pairedEndCount;

			case SPECIAL:
				return (groupIndex == 1) ? (this.clusters.size() + this.consensusCount) : 0;

			default:
				throw new IllegalArgumentException("" + type);

			}
		}

		/**
		 * Flattens each cluster's grouped sequence iterator, in cluster order.
		 */
		public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(final SequenceType type) {
			return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(clusters.iterator(), new SequenceGroupMapper(this, type)));
		}

	}

	/**
	 * Maps a cluster to the plain sequence iterator of the fixed type from that cluster's own
	 * accessor.
	 */
	static class BasicSequenceMapper implements Mapper<AssemblySequenceCluster, Iterator<BasicSequence>> {
		final SequenceType type;
		final MultiContigTable.TableSequenceAccessor accessor;

		BasicSequenceMapper(MultiContigTable.TableSequenceAccessor accessor, SequenceType sequenceType) {
			this.accessor = accessor;
			this.type = sequenceType;
		}

		@Override
		public Iterator<BasicSequence> getMappingOf(AssemblySequenceCluster assemblySequenceCluster) {
			return assemblySequenceCluster.getBasicSequenceAccessor().getBasicSequenceIterator(this.type);
		}
	}

	/**
	 * Maps a cluster to the full sequence iterator of the fixed type from that cluster's own
	 * accessor.
	 */
	static class SequenceMapper implements Mapper<AssemblySequenceCluster, Iterator<Sequence>> {

		final SequenceType type;
		final MultiContigTable.TableSequenceAccessor accessor;

		SequenceMapper(MultiContigTable.TableSequenceAccessor accessor, SequenceType sequenceType) {
			this.accessor = accessor;
			this.type = sequenceType;
		}

		@Override
		public Iterator<Sequence> getMappingOf(AssemblySequenceCluster assemblySequenceCluster) {
			return assemblySequenceCluster.getBasicSequenceAccessor().getSequenceIterator(this.type);
		}
	}

	/**
	 * Maps a cluster to its grouped sequence iterator for the fixed type.
	 */
	static class SequenceGroupMapper
	implements Mapper<AssemblySequenceCluster, Iterator<BasicSequenceAccessor.BasicSequenceGroup>> {

		final SequenceType type;
		final MultiContigTable.TableSequenceAccessor accessor;

		SequenceGroupMapper(MultiContigTable.TableSequenceAccessor accessor, SequenceType sequenceType) {
			this.accessor = accessor;
			this.type = sequenceType;
		}

		@Override
		public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getMappingOf(AssemblySequenceCluster assemblySequenceCluster) {
			return assemblySequenceCluster.getBasicSequenceAccessor().getGroupedBasicSequenceIterator(this.type);
		}
	}
}
