package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/*
 * The BasicIndexer is a sequence interface to a BasicSequence. It is very similar to a Sequence as it provides methods
 * which generate the BasicSequence as a gapped sequence.
 */
public interface BasicIndexer extends SequenceProvider {
    /** Get the object embedded by the Indexer.
     * @return The BasicSequence behind this gapped sequence view
     */
    BasicSequence getBasicSequence();

    /** Get a representation of this indexer which can be accessed in parallel.
     * @return An indexer which can ba accessed in parallel to this
     */
    BasicIndexer getConcurrentInstance();

    /** Get the length of this sequence in a gapped view. That is, consider the contents
     * of this sequence padded left and right with infinite gaps. The length is the first position
     * after all symbols in the sequence. If the sequence is not collapsed,
     * that position may still contain gaps.
     * @return The length of this gapped sequence.
     */
    int getLength();

    /** Get the gapped position where the first symbol of the sequence represented by
     * this gapped sequence is located.
     * @return The gapped coordinate of the first symbol
     */
    @SuppressWarnings({"JavaDoc"})
    int getSequenceStart();

    /** Get the gapped position of the first position after all symbols in this
     * gapped sequence, i.e. the first position that ends all symbols in the
     * represented sequence. This position may or may not be all gaps.
     * @return The gapped coordinate after the last symbol.
     */
    @SuppressWarnings({"JavaDoc"})
    int getSequenceEnd();

    /** For merged sequences return the sequence position where the sub sequence of this
     * gapped sequence starts.
     * @return The first position of this sequence
     */
    int getChildStart();

    /** For merged sequences return the sequence position where the sub sequence of this
     * gapped sequence ends.
     * @return The first position after this sequence
     */
    int getChildEnd();

    /** Test if an alignment position actually has a symbol, or it is just gaps.
     * The position is relative to the sequence embedded in this gapped sequence view,
     * if it is based on alignment positions. It is relative to the embedded sequence.
     * @param alignmentPosition Position to test
     * @return true if the position actually contains a symbol of the sequence, i.e. not only gaps.
     * The special case that both gap and a symbol may be considered as covering gap at the actual position
     * may be noticed separately.
     */
    @SuppressWarnings({"JavaDoc"})
    boolean isCovering(int alignmentPosition);


    /** Get a sequence position from an alignment position.
     * The position is relative to the sequence represented by this sequence.
     * If this sequence is based on the sequence positions,
     * the alignment position value will not make any sense and the query must be done using the {@link BasicIndexer#isCovering(int)} method.
     * @param alignmentPosition the alignment position to be queried
     * @return the sequence position of the given alignment position. If the position holds a gap, it will be returned negated minus one as the position.
     */
    @SuppressWarnings({"JavaDoc"})
    int getSequencePosition(int alignmentPosition);

    /** True if this sequence knows alignment positions, i.e. the relation between alignment positions and
     * sequence positions. False otherwise.
     * @return True if alignment positions are known.
     */
    boolean knowsAlignmentPositions();

    /** Get the alignment position from a sequence position.
     * @param sequencePosition the sequence position to be queried
     * @param justUp if this parameter is true, then the method must return the first alignment position
     *               <em>after</em> the queried sequence position, if the requested position actually has gaps. If the
     *               parameter is false, returned value will be the one <em>before</em> the queried sequence position
     * @return the alignment position of the given sequence position. If the position holds a gap, it will be returned negated minus one as the position.
     * If the position is the special &quot;just after&quot; position, <code>-alignmentPosition - 1</code> will be returned.
     */
    @SuppressWarnings({"JavaDoc"})
    int getAlignmentPosition(int sequencePosition, boolean justUp);

    /** Get the selection which was used to create this gapped sequence.
     * @return The currently set selection.
     */
    Region getSelection();


    int getStep();
}
