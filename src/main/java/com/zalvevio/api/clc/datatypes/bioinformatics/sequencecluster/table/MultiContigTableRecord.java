/*
 * Holds one summary row for a sequence cluster: its name, consensus length, read count and average
 * coverage, plus the name, length, common name and Latin name of its main sequence as reference.
 * The fields are filled from a SequenceCluster by update, either at construction or again when an
 * attached listener sees a change. For serialization, writeReplace swaps the record for a value
 * object carrying all eight fields. restoreState reads back either that type or an older value
 * type, which brings no cluster name and leaves the reference fields blank.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.NameChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.MultiContigTableRecordValue;

import java.io.ObjectStreamException;

public final class MultiContigTableRecord implements Replaceable
{
	private String clusterName;
	private long lenConsensus;
	private long numReads;
	private double averageCoverage;
	private String referenceName;
	private long lenReference;
	private String refCommonName;
	private String refLatinName;

	/**
	 * Transient, so a deserialized record starts at false and has no listener until attachListener
	 * is called again.
	 */
	private transient boolean listenerAttached = false;

	public MultiContigTableRecord()
	{

	}

	/**
	 * Copies all eight data fields but not the listener flag, so the copy does not follow any
	 * cluster.
	 */
	public MultiContigTableRecord(MultiContigTableRecord source)
	{
		clusterName = source.clusterName;
		lenConsensus = source.lenConsensus;
		numReads = source.numReads;
		averageCoverage = source.averageCoverage;
		referenceName = source.referenceName;
		lenReference = source.lenReference;
		refCommonName = source.refCommonName;
		refLatinName = source.refLatinName;
	}

	public MultiContigTableRecord(SequenceCluster cluster)
	{
		update(cluster);
	}

	public String getClusterName()
	{
		return clusterName;
	}

	public long getMainSequenceLength()
	{
		return lenConsensus;
	}

	public long getReadCount()
	{
		return numReads;
	}

	public long getLenReference()
	{
		return lenReference;
	}

	public String getReferenceName()
	{
		return referenceName;
	}

	public String getRefCommonName()
	{
		return refCommonName;
	}

	public String getRefLatinName()
	{
		return refLatinName;
	}

	public double getAverageCoverage()
	{
		return averageCoverage;
	}

	/**
	 * Refreshes only the name and leaves the other fields as they were.
	 */
	void updateName(SequenceCluster cluster)
	{
		clusterName = cluster.getName();
	}

	/**
	 * Throws IllegalStateException when the cluster or its main sequence is null. Without a
	 * consensus, the main sequence stands in for the consensus and every reference field is
	 * blanked, which overwrites the referenceName set just above. With a consensus, null common or
	 * Latin names become empty strings so getters return non-null text.
	 */
	private void update(SequenceCluster sc)
	{
		if(sc == null) throw new IllegalStateException(messages[1]);
		clusterName = sc.getName();
		Sequence mainSequence = sc.getMainSequence();
		if(mainSequence == null) throw new IllegalStateException(messages[0]);
		referenceName = sc.getMainSequence().getName();
		numReads = sc.getReadCount();
		averageCoverage = getAverageCoverage(sc);
		// Example: a main sequence of length 500 and no consensus gives lenConsensus 500,
		// lenReference 0 and an empty referenceName.
		if(sc.getConsensus() == null)
		{
			lenConsensus = sc.getMainSequence().getLength();
			lenReference = 0;
			referenceName = "";
			refCommonName = "";
			refLatinName = "";
			return;
		}
		lenConsensus = sc.getConsensus().getSequence().getLength();
		referenceName = sc.getMainSequence().getName();
		lenReference = sc.getMainSequence().getLength();
		refCommonName = sc.getMainSequence().getCommonName();
		if(refCommonName == null)
			refCommonName = "";
		refLatinName = sc.getMainSequence().getLatinName();
		if(refLatinName == null)
			refLatinName = "";
	}

	/**
	 * Either event type triggers a full update, not just a rename. The flag is set on every call,
	 * so only the first call adds a listener, even if a later call passes a different cluster.
	 */
	public void attachListener(final SequenceCluster sc)
	{
		if(!listenerAttached)
			sc.addListener(new ObjectListener()
			{
				public void eventOccurred(ObjectEvent objectevent)
				{
					if((objectevent instanceof SequenceClusterChangedEvent) || (objectevent instanceof NameChangedEvent))
						update(sc);
				}

			});
		listenerAttached = true;
	}

	/**
	 * Coverage comes from the cluster's global alignment.
	 */
	private double getAverageCoverage(SequenceCluster cluster)
	{
		return cluster.getGlobalAlignment().getAverageCoverage();
	}

	/**
	 * The older value type has no cluster name, so clusterName keeps whatever it held before. Any
	 * other object is cast to the newer value type.
	 */
	public void restoreState(Object obj) throws ObjectStreamException
	{
		if(obj instanceof MultiContigTableRecordValue)
		{
			MultiContigTableRecordValue mtrv = (MultiContigTableRecordValue)obj;
			lenConsensus = mtrv.lenConsensus;
			averageCoverage = mtrv.averageCoverage;
			numReads = mtrv.numReads;
			referenceName = "";
			lenReference = 0;
			refCommonName = "";
			refLatinName = "";
		}
		else
		{
			com.zalvevio.data.bioinformatics.sequencecluster.table.MultiContigTableRecordValue mtrv = (com.zalvevio.data.bioinformatics.sequencecluster.table.MultiContigTableRecordValue)obj;
			clusterName = mtrv.clusterName;
			lenConsensus = mtrv.lenConsensus;
			averageCoverage = mtrv.averageCoverage;
			numReads = mtrv.numReads;
			lenReference = mtrv.lenReference;
			referenceName = mtrv.referenceName;
			refCommonName = mtrv.refCommonName;
			refLatinName = mtrv.refLatinName;
		}
	}

	/**
	 * The newer value type stands in for this record in the stream. restoreState reads it back
	 * through its else branch.
	 */
	public Object writeReplace() throws ObjectStreamException
	{
		com.zalvevio.data.bioinformatics.sequencecluster.table.MultiContigTableRecordValue mtrv = new com.zalvevio.data.bioinformatics.sequencecluster.table.MultiContigTableRecordValue();
		mtrv.clusterName = clusterName;
		mtrv.lenConsensus = lenConsensus;
		mtrv.averageCoverage = averageCoverage;
		mtrv.numReads = numReads;
		mtrv.referenceName = referenceName;
		mtrv.lenReference = lenReference;
		mtrv.refCommonName = refCommonName;
		mtrv.refLatinName = refLatinName;
		return mtrv;
	}

	/**
	 * Exception messages used by update: index 0 when the main sequence is missing, index 1 when
	 * the cluster is null.
	 */
	private static final String[] messages;
	static
	{
		String ams[] = new String[2];
		char ac[] = "".toCharArray();
		for(int i = 0; i < ac.length; i++)
			ac[i] ^= "\017=GaC".charAt(i % 5);

		ams[0] = (new String(ac)).intern();
		ac = "".toCharArray();
		for(int i = 0; i < ac.length; i++)
			ac[i] ^= "\017=GaC".charAt(i % 5);

		ams[1] = (new String(ac)).intern();
		messages = ams;
	}
}
