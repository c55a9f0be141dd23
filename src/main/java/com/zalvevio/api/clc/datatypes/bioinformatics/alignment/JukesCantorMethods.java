package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentTools;

/**
 * Collection of algorithms associated with the Jukes Cantor distance.
 *
 */
public class JukesCantorMethods {

	/**
	 * Calculates the Jukes Cantor distance for an alignment.
	 * @param alignment an alignment.
	 * @param rowA row index of comparison.
	 * @param rowB row index of comparison.
	 * @return The JC distance between the two specified sequences in the alignment
	 */
	public static double getCorrectedDistance(Alignment alignment, int rowA, int rowB){
		AlignmentTools.ComparisonResults comparisons = AlignmentTools.getComparisons(alignment, rowA, rowB);
	
		// The alphabet size comes from the first sequence and is used for both rows.
		int alphabetSize = alignment.getSequence(0).getAlphabet().size();
	
		return getCorrectedDistance(alphabetSize, comparisons.getOverlaps(), comparisons.getIdentities());
	}

	/**
	 * Calculates the Jukes Cantor distance.
	 * @param alphabetSize the size of the sequence alphabet
	 * @param overlap the number of overlapping residues in the sequences
	 * @param matches the number of identical residues in the sequences
	 * @return The JC distance for sequences with the specified number of overlaps and matches.
	 */
	public static double getCorrectedDistance(int alphabetSize, int overlap, int matches){
		// For nucleotides k = 4/3.
		double k = alphabetSize/(alphabetSize-1.0);
		// When the identity fraction is at most 1/alphabetSize, the log argument is not positive.
		// This test also returns infinity when overlap and matches are both 0, instead of dividing
		// by zero.
		if (matches*alphabetSize <= overlap) return Double.POSITIVE_INFINITY;
		double p = (double)matches/overlap;
		// With an alphabet of 4, 75 matches and an overlap of 100, the log argument is 4/3 * 0.5
		// and the result is about 0.304. Identical rows give -0.0, which abs turns into 0.0.
		return Math.abs(-(alphabetSize-1.0)/alphabetSize*Math.log(k*(p-1.0/alphabetSize)));
	}

	/**
	 * Calculates the matrix with Jukes Cantor distances for all pairs of sequences in the alignment
	 * @param alignment an alignment
	 * @return the matrix of distances between the sequences of the alignment
	 */
	public static Matrix correctedDistanceMatrix(Alignment alignment){
		return JukesCantorMethods.correctedDistanceMatrix(alignment, new ProgressMeasurer());
	}

	/**
	 * Calculates the matrix with Jukes Cantor distances for all pairs of sequences in the alignment
	 * @param alignment an alignment
	 * @param pm this object will be notified of the progress of the calculation.
	 * @return the matrix of distances between the sequences of the alignment
	 */
	public static Matrix correctedDistanceMatrix(Alignment alignment, Activity pm){
		int n = alignment.getSequenceCount();
		Matrix m = new SimpleMatrix(n,n);
		for (int i = 0; i < n; i++) {
			// The fraction of pairs done, with 1 added above and below so that n = 1 gives 1/1.
			// With n = 4 it runs 1/7 up to 7/7.
			pm.setProgress(((double)i*(i+1)/2.0+1.0)/((double)n*(n-1)/2.0+1.0));
			// Only the lower triangle is computed, and each value is mirrored.
			for (int j = 0; j < i; j++) {
				double d = JukesCantorMethods.getCorrectedDistance(alignment, i, j);
				m.setEntry(i, j, d);
				m.setEntry(j, i, d);
			}
		}
		return m;
	}

}
