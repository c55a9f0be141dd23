/*
 * Collects assembly clusters and either returns the lone one or builds a table from all of them.
 * Clusters with zero matches are dropped and not counted. The first cluster waits in first, and a
 * builder is created only when a second arrives, so size 1 always means first holds it.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;

public class MultiContigTableTarget
	implements Target<AssemblySequenceCluster>, Cleanupable
{

	public void put(AssemblySequenceCluster assemblysequencecluster)
	{
		if(assemblysequencecluster.getMatchCount() == 0)
			return;
		if(tableBuilder != null)
			tableBuilder.addCluster(assemblysequencecluster);
		else if(first == null)
			first = assemblysequencecluster;
		else
		{
			tableBuilder = new MultiContigTableBuilder();
			tableBuilder.addCluster(first);
			first = null;
			tableBuilder.addCluster(assemblysequencecluster);
		}
		size++;
	}

	public int size()
	{
		return size;
	}

	/**
	 * Valid only when exactly one cluster has been put; it hands that cluster over and resets the
	 * target.
	 */
	public AssemblySequenceCluster getSingletonCluster()
	{
		if(size != 1)
			throw new IllegalStateException();
		AssemblySequenceCluster assemblysequencecluster = first;
		first = null;
		size = 0;
		return assemblysequencecluster;
	}

	/**
	 * Works for zero, one or many clusters, and leaves the target empty for reuse.
	 */
	public MultiContigTable createTable()
	{
		if(tableBuilder == null)
			tableBuilder = new MultiContigTableBuilder();
		if(first != null)
		{
			tableBuilder.addCluster(first);
			first = null;
		}
		MultiContigTable multicontigtable = tableBuilder.finish();
		tableBuilder = null;
		size = 0;
		return multicontigtable;
	}

	/**
	 * Releases whatever is held, first or builder, and resets the count.
	 */
	public void cleanup()
	{
		if(first != null)
		{
			first.increaseUsage();
			first.decreaseUsage();
			first = null;
		}
		if(tableBuilder != null)
		{
			tableBuilder.cleanup();
			tableBuilder = null;
		}
		size = 0;
	}

	private AssemblySequenceCluster first;

	private MultiContigTableBuilder tableBuilder;

	private int size;
}
