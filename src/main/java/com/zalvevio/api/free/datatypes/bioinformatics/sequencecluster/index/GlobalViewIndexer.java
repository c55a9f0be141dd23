/*
 * Performs the same view mapping as GlobalViewIndexProvider, but over a BasicIndexer, so it also
 * reports child and sequence bounds and can produce a concurrent instance. The constructor fixes
 * the prefix, matched-infix and suffix lengths once. getSequencePosition picks a segment by view
 * position, and only the infix goes through the wrapped indexer. The view counts as one span from
 * 0 to its length and covers every position.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;

/**
 * This class is there to make it possible to display a local alignment in a partial
 * global view. It transforms an {@code BasicIndexer} for a global alignment into a {@code BasicIndexer}
 * specific for viewing alignment, when only a local alignment part is visible.
 */

public final class GlobalViewIndexer implements BasicIndexer 
{
	/**
	 * Wrapped global-alignment indexer; it supplies the mapping for infix positions as well as the
	 * sequence, step and selection.
	 */
	private final BasicIndexer indexProvider;
	/**
	 * The prefix length is the match start in sequence coordinates; the infix length counts
	 * global-alignment columns, gaps included.
	 */
	private final int unalignedPrefixLength, alignedInfixLength;
	private final int globalAlignmentInfixStart;
	/**
	 * Length of the indexer's sequence; it anchors the suffix to the sequence end and rebuilds the
	 * view end in getConcurrentInstance.
	 */
	private final int seqLength; 
	private final int alignLength; // the length of the alignment
	
	private static final String[] messages;

	public GlobalViewIndexer(LocalAlignment match, BasicIndexer indexProvider) 
	{
		this(match.getBasicSequence(), match.getMatchStartPosition(),  match.getMatchEndPosition(), indexProvider);
	}
	
	public GlobalViewIndexer(BasicSequence sequence, int newViewStartPos, int newViewEndPos, BasicIndexer indexProvider)
	{
		this.indexProvider = indexProvider;
	
		unalignedPrefixLength = newViewStartPos;
		// The suffix mapping expects this sequence to have the same length as the indexer's
		// sequence.
		int unalignedPostfixLength = sequence.getLength() -  newViewEndPos;
		
		// the new start position of the sequence in the global alignment:
		globalAlignmentInfixStart = RegionTools.convertFirstPosition(unalignedPrefixLength, indexProvider);
		
		int globalAlignmentInfixEnd = RegionTools.convertLastPosition( newViewEndPos, indexProvider);

		alignedInfixLength = globalAlignmentInfixEnd - globalAlignmentInfixStart;
      seqLength = indexProvider.getBasicSequence().getLength();
      // Example: a length of 100 viewed from 20 to 60, with bounds converted to 25 and 80, gives
      // 20 + 55 + 40 = 115.
      alignLength = unalignedPrefixLength + alignedInfixLength+unalignedPostfixLength;   
	}
	
	public int getSequencePosition(int pos) 
	{
		boolean dummy = SequenceClusterIndexer.a;
		// A position equal to the view length passes this check and reaches the final return, the
		// complement of seqLength (-101 for a length of 100).
		if (!dummy && (pos < 0 || alignLength < pos)) 
			throw new IndexOutOfBoundsException(messages[0]+pos+messages[1]+alignLength+"");

		if(!dummy&&pos < unalignedPrefixLength) 
		{
			return pos;
		}
		if(!dummy&&pos < unalignedPrefixLength + alignedInfixLength) 
		{
			// Moves into the indexer's columns: view 30 becomes 30 - 20 + 25 = 35.
			return indexProvider.getSequencePosition(pos - unalignedPrefixLength + globalAlignmentInfixStart);
		}
		
		if(!dummy&&pos < alignLength) 
		{
			// View 100 gives 100 - 115 + 100 = 85, counting back from the sequence end.
			return pos - getLength() + seqLength; // shift back by the gaps inserted in the aligned infix
		}
		return dummy ? 0 : ~seqLength;
	}
	
	/**
	 * Returns this when the wrapped indexer returns itself; otherwise it rebuilds the view over
	 * the concurrent indexer.
	 */
	public GlobalViewIndexer getConcurrentInstance()
	{
		BasicIndexer concurrentProvider = indexProvider.getConcurrentInstance();
		// Recovers the original view end from the cached lengths: 100 - (115 - 20 - 55) = 60.
		int newViewEndPos = seqLength - (alignLength - unalignedPrefixLength - alignedInfixLength);
		return concurrentProvider == indexProvider ? this : new GlobalViewIndexer(getBasicSequence(), unalignedPrefixLength, newViewEndPos, concurrentProvider);
	}
	
	/**
	 * Always false, matching getAlignmentPosition, which throws.
	 */
	public boolean knowsAlignmentPositions() 
	{
		return false;
	}
	
	/**
	 * @throws UnsupportedOperationException, as this information is not available for LocalAlignment
	 */
	public int getAlignmentPosition(int pos, boolean preferLast) 
	{
		throw new UnsupportedOperationException();
	}
	
	public int getLength() 
	{
		return alignLength;
	}
	
	public Region getSelection()
	{
		return indexProvider.getSelection();
	}
	
	public Sequence getSequence() 
	{
		return indexProvider.getSequence();
	}
	
	public BasicSequence getBasicSequence() 
	{
		return indexProvider.getBasicSequence();
	}
	
	public int getStep() 
	{
		return indexProvider.getStep();
	}

	public int getChildStart()
	{
		return 0;
	}

	/**
	 * The child span runs from 0 to the indexer's sequence length.
	 */
	public int getChildEnd()
	{
		return indexProvider.getBasicSequence().getLength();
	}

	public int getSequenceStart()
	{
		return 0;
	}
	
	/**
	 * The view reports one span from 0 to its full length, and isCovering accepts every position.
	 */
	public int getSequenceEnd()
	{
		return alignLength;
	}
	
	public boolean isCovering(int pos)
	{
		return true;
	}
	static
	{
		messages = new String[2];
		char[] chars0 = "".toCharArray();
		{
			char c;
			int j = 0;
			while (true) if (j >= chars0.length) break;
			else
			{
				c = chars0[j];
				int b = -1;
				while (true)
				{
					switch (j % 5)
					{
						case 0:
							b = 38;
							break;
						case 1:
							b = 9;
							break;
						case 2:
							b = 37;
							break;
						case 3:
							b = 72;
							break;
						case 4:
							b = 101;
							break;
					}
					break;
				}
				chars0[j] = (char)((int)c ^ b);
				j++;
			}
			messages[0] = new String(chars0).intern();
		}
		char[] chars1 = "".toCharArray();
		{
			char c;
			int j = 0;
			while (true) if (j >= chars1.length) break;
			else
			{
				c = chars1[j];
				int b = -1;
				while (true)
				{
					switch (j % 5)
					{
						case 0:
							b = 38;
							break;
						case 1:
							b = 9;
							break;
						case 2:
							b = 37;
							break;
						case 3:
							b = 72;
							break;
						case 4:
							b = 101;
							break;
					}
					break;
				}
				chars1[j] = (char)((int)c ^ b);
				j++;
			}
			messages[1] = new String(chars1).intern();
		}
	}
}
