package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges two node states by a three-state dynamic-programming alignment of their alignments: M for
 * aligned columns, MX for a gap in the first alignment, MY for a gap in the second. Scores are
 * maximised, and gap costs are subtracted.
 */
public class MatrixAligner implements StateCombiner {
	
	private float gapOpen;
	private float gapExtend;
	private Matrix substitutionMatrix;
	private int bandWidth;

	/**
	 * The method used to initialize the aligner. The band width argument is not used.
	 */
	public MatrixAligner(float gapOpen, float gapExtend, int bandWidth, Matrix substitutionMatrix) {
		this.gapOpen = gapOpen;
		this.gapExtend = gapExtend;
		this.substitutionMatrix = substitutionMatrix;
	}
	
	/**
	 * Explicitly adjust an appropriate existing node state
	 */
	
	public void adjust(NodeState oldState, NodeState newState) {
		// The merged result is computed first and then copied into oldState, so oldState is still
		// intact while it is being read.
		oldState.copyFrom(combine(oldState, newState));
	}

	
	
	
	
	/**
	 * Combine two states. This method is used by the tree to combine two 
	 * states when no appropriate state already exists.
	 * 
	 * Its return value is the result of aligning the alignments contained in the two states.
	 */

	public NodeState combine(NodeState stateOne, NodeState stateTwo) {
		// A missing state is not an error. The other state is returned as a copy, so the caller
		// never shares the input object.
		if (stateOne == null && stateTwo == null) return null;
		if (stateOne == null) return stateTwo.copy();
		if (stateTwo == null) return stateOne.copy();
		
		Alignment alignmentOne = ((AlignmentResult) stateOne).getAlignment();
		Alignment alignmentTwo = ((AlignmentResult) stateTwo).getAlignment();
		
		// A state that holds no alignment is treated the same as a missing state.
		if (alignmentOne == null) return stateTwo.copy();
		if (alignmentTwo == null) return stateOne.copy();
		
		// Each matrix has one extra row and column for the empty prefix. For example, lengths 3
		// and 4 give 4x5 cells.
		int n = alignmentOne.getLength();
		int m = alignmentTwo.getLength();
		
		// Initialize the score and trace matrices used for this computation
		float[][] M = new float[n+1][m+1]; // Scores of the match state
		// MX[i][j] scores a path ending with a column of alignmentTwo against a gap. MY[i][j]
		// scores a path ending with a column of alignmentOne against a gap.
		float[][] MX = new float[n+1][m+1]; 
		float[][] MY = new float[n+1][m+1];
		
		// For each state, the x/y arrays hold the predecessor cell and the s array holds the
		// predecessor state (0 = M, 1 = MX, 2 = MY).
		int[][] MXTracex = new int[n+1][m+1];
		int[][] MXTracey = new int[n+1][m+1];
		char[][] MXTraces = new char[n+1][m+1];
		
		int[][] MYTracex = new int[n+1][m+1];
		int[][] MYTracey = new int[n+1][m+1];
		char[][] MYTraces = new char[n+1][m+1];
		
		int[][] MTracex = new int[n+1][m+1];
		int[][] MTracey = new int[n+1][m+1];
		char[][] MTraces = new char[n+1][m+1];		
		
		// Fill all cells, starting from M[0][0] = 0
		for (int i = 0; i <= n; i ++) {
			for	(int j = 0; j <= m; j ++) {
				// Every cell starts at negative infinity, so a cell that cannot be reached never
				// wins a comparison. M[0][0] = 0 is the only finite seed.
				M[i][j] = Float.NEGATIVE_INFINITY;
				MX[i][j] = Float.NEGATIVE_INFINITY;
				MY[i][j] = Float.NEGATIVE_INFINITY;
				
				if (i == 0) {
					if (j == 0) M[i][j] = 0;
				}
				
				
				// Update MX
				if (j > 0) {
					float score;
					// On the first and last rows, inside the range set by bandWidth, an opening
					// gap costs nothing. This lets end gaps go unpenalised.
					if (i == 0 && j > bandWidth - 1 || i == n && j < (m - bandWidth)) {
						score = M[i][j - 1];
					} else {
						score = M[i][j - 1] - gapOpen;
					}
					// The strict ">" keeps the earlier candidate on ties, so M is preferred over
					// MX, and MX over MY.
					if (score > MX[i][j]) {
						MX[i][j] = score;
						MXTracex[i][j] = i;
						MXTracey[i][j] = j - 1;
						MXTraces[i][j] = (char) 0; // Lookup back to M
					}
					
					if (i == 0 && j > bandWidth - 1 || i == n && j < (m - bandWidth)) {
						score = MX[i][j - 1];
					} else {
						score = MX[i][j - 1] - gapExtend;
					}
					if (score > MX[i][j]) {
						MX[i][j] = score;
						MXTracex[i][j] = i;
						MXTracey[i][j] = j - 1;
						MXTraces[i][j] = (char) 1; // Stay in MX state
					}
					
					if (i == 0 && j >= bandWidth || i == n && j <= (m - bandWidth)) {
						score = MY[i][j - 1];
					} else {
						score = MY[i][j - 1] - gapOpen;
					}
					if (score > MX[i][j]) {
						MX[i][j] = score;
						MXTracex[i][j] = i;
						MXTracey[i][j] = j - 1;
						MXTraces[i][j] = (char) 2; // Lookup in MY
					}					
					
				
				}
				
				
				// Update MY
				if (i > 0) {
					float score;
					// Along the first and last columns, under the bandWidth conditions, the gap
					// cost is dropped for all three predecessors.
					if (j == 0 && i >= bandWidth || j == m && i < (n - bandWidth)) {
						score = M[i - 1][j];
					} else {
						score = M[i - 1][j] - gapOpen;
					}
					if (score > MY[i][j]) {
						MY[i][j] = score;
						MYTracex[i][j] = i - 1;
						MYTracey[i][j] = j;
						MYTraces[i][j] = (char) 0; // Lookup in M
					}
					
					if (j == 0 && i >= bandWidth || j == m && i < (n - bandWidth)) {
						score = MX[i - 1][j];
					} else {
						score = MX[i - 1][j] - gapOpen;
					}
					if (score > MY[i][j]) {
						MY[i][j] = score;
						MYTracex[i][j] = i - 1;
						MYTracey[i][j] = j;
						MYTraces[i][j] = (char) 1; // Lookup in MX
					}
					
					if (j == 0 && i >= bandWidth || j == m && i < (n - bandWidth)) {
						score = MY[i - 1][j];
					} else {
						score = MY[i - 1][j] - gapExtend;
					}
					if (score > MY[i][j]) {
						MY[i][j] = score;
						MYTracex[i][j] = i - 1;
						MYTracey[i][j] = j;
						MYTraces[i][j] = (char) 2; // Lookup in MY
					}
					
				
				}
				
				
				
				// Update M
				if (i > 0 && j > 0) {
					
					// Update M from M
					float score = M[i - 1][j - 1] + pairScore(alignmentOne, alignmentTwo, i - 1, j - 1);
					// Every predecessor state adds the same column-pair score, so only the
					// predecessor's own score decides the winner.
					if (score > M[i][j]) {
						M[i][j] = score;
						MTracex[i][j] = i - 1;
						MTracey[i][j] = j - 1;
						MTraces[i][j] = (char) 0; // Lookup in M
						
					} 
					
					// Update M from MX
					score = MX[i - 1][j - 1] + pairScore(alignmentOne, alignmentTwo, i - 1, j - 1);
					if (score > M[i][j]) {
						M[i][j] = score;
						MTracex[i][j] = i - 1;
						MTracey[i][j] = j - 1;
						MTraces[i][j] = (char) 1; // Lookup in MX						
					}					
					
					// Update M from MY
					score = MY[i - 1][j - 1] + pairScore(alignmentOne, alignmentTwo, i - 1, j - 1);
					if (score > M[i][j]) {
						M[i][j] = score;
						MTracex[i][j] = i - 1;
						MTracey[i][j] = j - 1;
						MTraces[i][j] = (char) 2; // Lookup in MY
					}					
					
				}
			}
		}	
		
		// Trace back from the highest value
		double sX = M[n][m];
		// The end state is whichever of M, MX and MY scores highest at (n, m). On ties the order
		// M, MX, MY is preferred.
		double sY = MX[n][m]; 
		double sZ = MY[n][m];
		
		int i, j;
		int k = 0;
		if (sY > sX) {
			sX = sY;
			k = 1;
		}
		if (sZ > sX) {
			k = 2;
		}
		
		// Trace back
		List xCoordinates = new ArrayList();
		List yCoordinates = new ArrayList();
		i = n;
		j = m;
		// The trace walks backwards and prepends, so the lists end up in forward column order. A
		// step is always taken before the test, so at least one column is produced.
		do {
			if (k == 0) {
				// Each entry is a 0-based column index into its alignment, or -1 where that side
				// has a gap.
				xCoordinates.add(0, Integer.valueOf(i - 1));
				yCoordinates.add(0, Integer.valueOf(j - 1));
				
				int tempk = MTraces[i][j];
				int tempi = MTracex[i][j];
				j = MTracey[i][j];
				i = tempi;
				k = tempk;
				
			} else if (k == 1) {
				xCoordinates.add(0, Integer.valueOf(-1));
				yCoordinates.add(0, Integer.valueOf(j - 1));
				
				int tempk = (int) MXTraces[i][j];
				int tempi = MXTracex[i][j];
				j = MXTracey[i][j];
				i = tempi;
				k = tempk;				
			} else {
				xCoordinates.add(0, Integer.valueOf(i - 1));
				yCoordinates.add(0, Integer.valueOf(-1));
				
				int tempk = (int) MYTraces[i][j];
				int tempi = MYTracex[i][j];
				j = MYTracey[i][j];
				i = tempi;
				k = tempk;				
			} 
			
		} while (i != 0 || j != 0);
		
		// Transfer the gap information
		boolean[][] gaps = new boolean[2][xCoordinates.size()];
		// true means the alignment contributes a real column at this position, and false means a
		// gap is inserted.
		for (int z = 0; z < xCoordinates.size(); z ++) {
			gaps[0][z] = (((Integer) xCoordinates.get(z)).intValue() >= 0);
			gaps[1][z] = (((Integer) yCoordinates.get(z)).intValue()) >= 0;
		}		
		
		// Create the new alignment
		Alignment newAlignment = FactoryManager.getInstance().getAlignmentFactory().createAlignment(
			new Alignment[] {alignmentOne, alignmentTwo}, new int[] {((Integer) xCoordinates.get(0)).intValue(), ((Integer) yCoordinates.get(0)).intValue()}, gaps);
		
		return new AlignmentResult(newAlignment);
	}

	

	
	// This method calculates the substitution score between two aligned columns
	private float pairScore(Alignment alignmentOne, Alignment alignmentTwo, int index1, int index2) {
		float score = 0;
		// The alphabet size is taken from the first sequence of alignmentOne and bounds the
		// residue indexes used in the matrix lookup.
		int alphabetSize = (int) alignmentOne.getSequence(0).getAlphabet().size();
		
		// Sum the substitution scores over all pairs of sequences from the two columns
		int[] indexes1 = alignmentOne.getSequencePositions(index1); // Negative positions are skipped
		int[] indexes2 = alignmentTwo.getSequencePositions(index2);
		
		// The score is the sum over every sequence pair between the two columns. For example, 2 x
		// 3 sequences give up to 6 matrix entries.
		for (int i = 0; i < indexes1.length; i ++) { // For all sequences in the first alignment
			for (int j = 0; j < indexes2.length; j ++) {  // For all sequences in the second alignment
				// A negative position means that sequence has a gap in this column, so the pair
				// adds nothing.
				if (indexes1[i] < 0) continue;
				if (indexes2[j] < 0) continue;
				
				int xValue = alignmentOne.getSequence(i).getResidueIndexAt(indexes1[i]); 
				int yValue = alignmentTwo.getSequence(j).getResidueIndexAt(indexes2[j]);
				
				// Residue indexes outside 0..alphabetSize-1 are skipped, so they never index the
				// substitution matrix.
				if (xValue < 0 || xValue >= alphabetSize) continue;
				if (yValue < 0 || yValue >= alphabetSize) continue;
				
				if (xValue < alphabetSize && yValue < alphabetSize) {
					score += this.substitutionMatrix.getEntry(xValue, yValue);
				}
			}
		}
		
		return score;
	}
	
	
	
	
	
	


}
