/*
 * Declares an aligner over a two-input profile source: supply both inputs, find an optimum and its
 * score, or compute a path as paired index arrays.
 */
package com.zalvevio.algorithms.alignment;

public interface AlignmentAlgorithm2 {

	ProfileSource getInput();

	void computePath(int padStart, int padFirstLen, int padSecondLen, int lastSecond, int j1, int j2);

	int[] getPathI();

	int[] getPathJ();

	int findOptimum(int padStart, int padFirstLen, int padSecondLen, int lastSecond, int j1, int j2, int padSecondLen2);

	int getBestJ();

	int getBestScore();

	void addTrace(Object data1);

	void addLog(Object data2);
}
