package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;

/**
 * Utility methods for counting the differences in local alignments
 * and for writing alignment data as text.
 */
public final class LocalAlignmentDifferences {

    /**
     * Prevent instantiation of this class!
     */
    private LocalAlignmentDifferences() {
	super();
    }

    /**
     * Returns the total number of differences over all child alignments of
     * a compound alignment. Each child is counted against the separators
     * that bound it.
     *
     * @param align	the alignment to count differences for.
     * @return 	  	the number of differences between child alignments.
     * @see #countResidueMismatches
     */
    public static int countDifferences(final CompoundLocalAlignment align) {
    int ret = 0;
    for (int i = 0, n = align.getChildLocalAlignmentCount(); i < n; i++)
       ret += countResidueMismatches(align.getChildLocalAlignment(i), align.getChildLocalAlignmentSeparator(i), align.getChildLocalAlignmentSeparator(i + 1));
	return ret;
    }

    /**
     * Returns the total number of symbol mismatches over all child alignments
     * of a compound alignment.
     *
     * @see #countSymbolMismatches
     */
    public static int countSequenceDifferences(final CompoundLocalAlignment align, final BasicSequence mainSequence, final BulkByteIterator reference) {
    int ret = 0;
    for (int i = 0, n = align.getChildLocalAlignmentCount(); i < n; i++)
       ret += countSymbolMismatches(align.getChildLocalAlignment(i), mainSequence, reference);
	return ret;
    }

    /**
     * Returns the number of match positions lying outside the alignment
     * between the two given bounds, plus the number of alignment columns
     * where only one of main and match has a residue.
     *
     * @param align          the local alignment
     * @param childOffset1   the lower bound on the match sequence
     * @param childOffset2   the upper bound on the match sequence
     * @return  the number of differences
     */
    public static int countResidueMismatches(final BasicLocalAlignment align, final int childOffset1, final int childOffset2) {
    // Uncovered match ends count as differences, e.g. bounds 0 and 100 with match range 5 to 90
    // give 5 + 10 = 15.
    int ret = (align.getMatchStartPosition() - childOffset1) + (childOffset2 - align.getMatchEndPosition());
	// Then add the mismatches within the common alignment:
	final int len = align.getMatchLength();
	final boolean[] mainResidues = align.getMainResidues(0, len);
	final boolean[] matchResidues = align.getMatchResidues(0, len);
    for (int i = 0; i < len; i++)
      if ( mainResidues[ i ] != matchResidues[ i ] )
        ret++;
	return ret;
} // countResidueMismatches

    /**
     * Returns the number of alignment columns where both main and match have
     * a residue and the symbols differ. Main symbols are read from the
     * reference iterator; match symbols come from the sequence with synonyms
     * resolved.
     */
    public static int countSymbolMismatches(final BasicLocalAlignment align, final BasicSequence mainSequence, final BulkByteIterator reference) {
    int ret = 0;
	final int offset = align.getMainStartPosition();
	// The buffer spans the main range end minus start, e.g. start 10 and end 25 give 15 bytes.
	final byte[] array = new byte[ align.getMainEndPosition() - offset ];
	// The reference is positioned at the main start before filling, so array[0] is the symbol at
	// that start.
	reference.moveTo(offset);
	reference.fill(array);
	final byte[] sequence = mainSequence.getSymbols(align.getMatchStartPosition(), align.getMatchEndPosition());
	// Synonyms are resolved in place on the match symbols only, so equivalent codes compare equal
	// against the reference.
	mainSequence.getAlphabet().resolveSynonyms(sequence);
	final int len = align.getMatchLength();
	final boolean[] mainResidues = align.getMainResidues(0, len);
	final boolean[] matchResidues = align.getMatchResidues(0, len);
	for (int i = 0, j = 0, k = 0; i < len; i++) {
	  // Main symbols are taken in order from the reference buffer, advancing j only on columns
	  // where main has a residue; -1 marks a gap column.
	  final int s1 = mainResidues[ i ] ? (int) array[ j++ ] : -1;
	  // The match cursor k advances only on match residue columns, so sequence indices stay
	  // aligned with residues rather than columns.
	  final int s2 = matchResidues[ i ] ? (int) sequence[ k++ ] : -1;
	  // Columns where either side is a gap are never counted here; those are left to
	  // countResidueMismatches.
	  if ( s1 >= 0 && s2 >= 0 && s1 != s2 )
    	    ret++;
	}
	return ret;
} // countSymbolMismatches

    /**
     * A utility method that flattens an iterator to a string where the item
     * separator is '/'.
     * 
     * @param buf	the string buffer for storing the result.
     * @param iter	the iterator to apply.
     */
	static void appendIntegers(final StringBuffer buf, final IntegerIterator iter) {
	while (iter.hasNext()) {
	    buf.append(String.valueOf(iter.next()));
	    // The separator goes only between items, so an empty iterator appends nothing and one item
	    // appends no '/'.
	    if (iter.hasNext())
		buf.append('/');
	}
    }

	/**
	 * Appends symbols of the sequence starting at the given position for
	 * positive counts and gaps ('-') for negative counts. Without a sequence
	 * 'X' is written; past the sequence end '?' is written.
	 */
	static void appendAlignedSymbols(final StringBuffer buf, int cpos, final IntegerIterator iter, final BasicSequence s) {
		Alphabet a = s == null ? null : s.getAlphabet();
		byte[] symbols = s == null ? null : s.getSymbols();
		while (iter.hasNext()) {
			final int n = iter.next();
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					// Each written symbol advances cpos; once it passes the sequence length the
					// remaining count is filled with '?'.
					buf.append((char) (s == null ? 'X' : cpos < s.getLength() ? a.getSymbol(symbols[cpos++]).getCharName() : '?'));
				}
			} else {
				// A negative count n writes -n gaps without moving cpos; zero writes nothing.
				for (int i = n; i < 0; i++) {
					buf.append('-');
				}
			}
		}
	}
}
