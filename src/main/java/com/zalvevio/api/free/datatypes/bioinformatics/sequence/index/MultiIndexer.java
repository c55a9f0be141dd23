package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Iterator;

/** A MultiIndexer is an indexer where more than one sequence is involved
 *
 */
public interface MultiIndexer {

	public abstract ClcObject getObject();

	/** Returns a representation of this indexer which can be accessed in parallel.
	 * @return An indexer which can ba accessed in parallel to this
	 */
	public abstract MultiIndexer getConcurrentInstance();

	/** Returns the alphabet used by this.
	 * @return the alphabet used by this
	 */
	public abstract Alphabet getAlphabet();

	/** Gets the number of rows in this. If the method was called with the
	 * <em>includeGaps</em> set to <code>true</code>, it will return the number of
	 * all rows, i.e. this plus all its gap lists. If the method was called with the
	 * <em>includeGaps</em> parameter set to <code>false</code>, it will return just
	 * the number of consensus rows.
	 * @param includeGaps wheter you want to include gap lists in the result or not
	 * @param includeHidden wheter you want to include hidden sequences in the result or not
	 * @return the number of rows of this
	 */
	public abstract int getSequenceCount( boolean includeGaps, boolean includeHidden );

	/** Gets an iterator over the locators of the rows in this
	 * @param includeGaps whether you want to include gap lists in the result or not
	 * @param includeHidden whether you want to include hidden sequences or not
	 * @return an iterator over the locators of the rows in this
	 */
	public abstract Iterator<SequenceLocator> getSequenceLocators( boolean includeGaps, boolean includeHidden );


    public abstract Iterator<SequenceLocator> getSequenceLocators( SequenceLocator from, SequenceLocator to);

	/** Returns the consensus row of this
	 * @return the consensus row of this
	 */
	public abstract SequenceLocator getMainLocator();

    public abstract BasicIndexer getMainIndexer();

	public abstract Sequence getSequence( SequenceLocator locator );

    public abstract BasicSequence getBasicSequence( SequenceLocator locator );

    public abstract SequenceLocator getSequenceLocator( BasicSequence sequence );

	public abstract int getLength();

	public abstract int getSequenceStart( SequenceLocator locator );

	public abstract int getSequenceStart( SequenceLocator locator, int childIndex );

	public abstract int getSequenceEnd( SequenceLocator locator );

	public abstract int getSequenceEnd( SequenceLocator locator, int childIndex );

	public abstract int getSequenceChildCount( SequenceLocator locator );

	public abstract int getMinimumChildDistance( SequenceLocator locator );

	/** Get a separator between the sub sequences of this aligned sequence.
	 * There are n+1 separators where n is the sub sequence count.
	 * @param index the index of the separator
	 * @return the separator at the given index
	 */
	@SuppressWarnings({"JavaDoc"})
	public abstract int getSequenceChildSeparator( SequenceLocator locator, int index );

    /** Get index of the child sequence at the given alignment position
     * @param locator the locator of the sequence
     * @param position  the alignment position
     * @return the child sequence index. -1 if there is not a child sequence at the given position
     */
    public abstract int getSequenceChildIndex(SequenceLocator locator, int position);


    /** Get an iterator of the alignment column entries at the given alignment position
     * @param alignmentPosition The alignment position of this column
     */
    public abstract Iterator<AlignmentColumnEntry> getAlignmentColumn( int alignmentPosition );

	/** Test if an alignment position actually has a symbol, or it is just gaps.
	 * The position is relative to the sequence represented by this sequence.
	 * @param alignmentPosition Position to test
	 * @return true if the position actually contains a symbol of the sequence, i.e. not only gaps.
	 * The special case that both gap and a symbol may be considered as covering gap at the actual position
	 * may be noticed separately.
	 */
	@SuppressWarnings({"JavaDoc"})
	public abstract boolean isCovering( SequenceLocator locator, int alignmentPosition );
	/** Test if an alignment position actually has a symbol, or it is just gaps.
	 * The position is relative to the sequence represented by this sequence.
	 * @param alignmentPosition Position to test
	 * @return true if the position actually contains a symbol of the sequence, i.e. not only gaps.
	 * The special case that both gap and a symbol may be considered as covering gap at the actual position
	 * may be noticed separately.
	 */
	@SuppressWarnings({"JavaDoc"})
	public abstract boolean isCovering( SequenceLocator locator, int childIndex, int alignmentPosition );

	public abstract int getSequencePosition( SequenceLocator locator, int childIndex, int alignmentPosition );

	public abstract boolean knowsAlignmentPositions( SequenceLocator locator );

	public abstract int getAlignmentPosition( SequenceLocator locator, int sequencePosition, boolean justUp );

	public abstract Region getSelection( SequenceLocator locator );

	public abstract int getStep( SequenceLocator locator );
}
