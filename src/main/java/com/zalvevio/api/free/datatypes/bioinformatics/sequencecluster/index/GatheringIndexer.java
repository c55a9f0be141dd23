package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * A basic indexer over a single indexer whose children are ordered by
 * sequence position and do not overlap.
 */
public final class GatheringIndexer implements BasicIndexer
{
	private SingleIndexer singleIndexer;
	private int childCount;
	private static final String message;
	
	
	/**
	 * Creates a gathering indexer when the children are ordered, otherwise a default indexer.
	 * @param indexer alignment indexer - manages the pairwise alignment.
	 * @param myLocator the sequence index of the pairwise alignment in question.
	 * @return representation of new indexes.
	 */
	static public BasicIndexer forceGathering(MultiIndexer indexer, SequenceLocator myLocator)
	{
		int childCount = indexer.getSequenceChildCount(myLocator);
		boolean gatherKnown = childCount != 0;
		
		if (!SequenceClusterIndexer.a)
			gatherKnown = childCount != 1 && hasOrderedChildren(indexer, myLocator); 
		if (gatherKnown)
			return new GatheringIndexer(indexer, myLocator);
		else
			return new DefaultBasicIndexer(indexer, myLocator, 0);
	}
	
	/**
	 * Creates a gathering indexer when the children are ordered, otherwise a default indexer.
	 * @param element the indexer whose children are checked.
	 * @return representation of new indexes.
	 */
	static public BasicIndexer forceGathering(SingleIndexer element)
	{
		int childCount = element.getSequenceChildCount();
		boolean gatherKnown = childCount != 0;
		
		if (!SequenceClusterIndexer.a)
			gatherKnown = childCount != 1 && hasOrderedChildren(element); 
		if (gatherKnown)
			return new GatheringIndexer(element);
		else
			return new DefaultBasicIndexer(element, 0);
	}
	/**
	 * Checks that each child starts no earlier than the previous child ends.
	 */
	static public boolean hasOrderedChildren(MultiIndexer indexer, SequenceLocator myLocator)
	{
		boolean hasOrderedChildren = true;

		int count = indexer.getSequenceChildCount(myLocator);
		if (!SequenceClusterIndexer.a)
		{ 
			if (count == 1) 
				return true;
		}
		// Integer.MIN_VALUE allows the first child to be accepted
		int lastEnd = Integer.MIN_VALUE;
		int i = 0;
		while (i < count)
		{
			// Get the sequence start and end for the child
			int seqStart = indexer.getSequenceStart(myLocator, i);
			if (SequenceClusterIndexer.a)
			{
				hasOrderedChildren = (seqStart & 1) != 0;
				break;
			}
			if (!SequenceClusterIndexer.a)
			{
				if (seqStart < lastEnd)
				{
					// The child overlaps or precedes the previous one
					hasOrderedChildren = false;
					break;
				}
				lastEnd = indexer.getSequenceEnd(myLocator, i);
			}
			i++;
			if (SequenceClusterIndexer.a) break;
		}
		return hasOrderedChildren;
	}

	/**
	 * Checks that each child starts no earlier than the previous child ends.
	 */
	static public boolean hasOrderedChildren(SingleIndexer indexer)
	{
		boolean hasOrderedChildren = true;

		int count = indexer.getSequenceChildCount();
		if (!SequenceClusterIndexer.a)
		{
			if (count == 1) return true;
		}
		// Integer.MIN_VALUE allows the first child to be accepted
		int lastEnd = Integer.MIN_VALUE;
		int i = 0;
		while (i < count)
		{
			// Get the sequence start and end for the child
			int seqStart = indexer.getSequenceStart(i);
			if (SequenceClusterIndexer.a)
			{
				hasOrderedChildren = (seqStart & 1) != 0;
				break;
			}
			if (!SequenceClusterIndexer.a)
			{
				if (seqStart < lastEnd)
				{
					// The child overlaps or precedes the previous one
					hasOrderedChildren = false;
					break;
				}
				lastEnd = indexer.getSequenceEnd(i);
			}
			i++;
			if (SequenceClusterIndexer.a) break;
		}
		return hasOrderedChildren;
	}
	
	/**
	 * @throws IllegalArgumentException if the children of the indexer are not ordered.
	 */
	public GatheringIndexer(SingleIndexer singleIndexer)
	{
		if (!SequenceClusterIndexer.a)
		{
			if (!hasOrderedChildren(singleIndexer))
				throw new IllegalArgumentException(message);
			this.singleIndexer = singleIndexer;
			childCount = singleIndexer.getSequenceChildCount();
		}
	}
	
	public GatheringIndexer(MultiIndexer indexer,  SequenceLocator locator)
	{
		this(new DefaultSingleIndexer(indexer, locator));
	}
	
	public GatheringIndexer getConcurrentInstance()
	{
		SingleIndexer concurrentInstance = singleIndexer.getConcurrentInstance();
		return concurrentInstance == singleIndexer ? this : new GatheringIndexer(concurrentInstance);
	}
	
	public int getAlignmentPosition(int pos, boolean preferLast)
	{
		return singleIndexer.getAlignmentPosition(pos, preferLast);
	}
	
	public BasicSequence getBasicSequence()
	{
		return singleIndexer.getBasicSequence();
	}
	
	public int getChildEnd()
	{
		return singleIndexer.getBasicSequence().getLength();
	}

	public int getChildStart()
	{
		return 0;
	}
	
	public int getLength()
	{
		return singleIndexer.getLength();
	}

	public Region getSelection()
	{
		return singleIndexer.getSelection();
	}

	public Sequence getSequence()
	{
		return singleIndexer.getSequence();
	}

	public int getSequenceEnd()
	{
		return singleIndexer.getSequenceEnd();
	}

	
	public int getSequencePosition(int pos)
	{
		int posIx = pos;
		int i = childCount;
		if (!SequenceClusterIndexer.a)
		{
			if (childCount == 1)
					return singleIndexer.getSequencePosition(0, posIx);
			i = 0;
		}
		// Find the child covering the position
		while (i < childCount)
		{
			int childStart = singleIndexer.getSequenceStart(i);
			int childEnd = singleIndexer.getSequenceEnd(i);
			if (SequenceClusterIndexer.a) return posIx;
			if (!SequenceClusterIndexer.a)
			{
				if (posIx < childStart)
					return  ~singleIndexer.getSequenceChildSeparator(i);
			}
			if (SequenceClusterIndexer.a) return posIx;
			if (!SequenceClusterIndexer.a)
				childStart = childEnd;
			if (posIx < childStart)
				return singleIndexer.getSequencePosition(i, posIx);
			i++;
			if (SequenceClusterIndexer.a) break;
		}
		return singleIndexer.getSequencePosition(childCount - 1, posIx);
	}

	
	public int getSequenceStart()
	{
		return singleIndexer.getSequenceStart();
	}
	
	public int getStep()
	{
		return singleIndexer.getStep();
	}
	
	public boolean isCovering(int pos)
	{
		return !SequenceClusterIndexer.a ? singleIndexer.getSequenceStart() <= pos && pos < singleIndexer.getSequenceEnd() :
				singleIndexer.getSequenceStart() < pos;
	}

	public boolean knowsAlignmentPositions()
	{
		return singleIndexer.knowsAlignmentPositions();
	}
	
	static
	{
		char[] chars = "".toCharArray();
		char c;
		int j = 0;
		while (true) if (j >= chars.length) break;
		else
		{
			c = chars[j];
			int b = -1;
			while (true)
			{
				switch (j % 5)
				{
					case 0:
						b = 68;
						break;
					case 1:
						b = 112;
						break;
					case 2:
						b = 31;
						break;
					case 3:
						b = 85;
						break;
					case 4:
						b = 49;
						break;
				}
				break;
			}
			chars[j] = (char)((int)c ^ b);
			j++;
		}
		message = new String(chars).intern();
	}
}
