package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import java.util.Arrays;

public final class GapTools {

	// GapTools is stateless. Nobody should have access to it.
	private GapTools() { }
	
	/**
	 * Adjusts a data array by removing data that corresponds to the position
	 * of gaps.
	 * 
	 * <p>Semantics are best described by example. Consider the situation where</p>
	 * 
	 * <ul>
	 * 	<li>{@code gaps} represent insertions at positions {@code 4,6,7} (we think of gaps as 0-based positions, so this represents insertions
	 * after 4 symbols, after 6 symbols and after 7 symbols),</li>
	 * 	<li>{@code start} represents the 0-based start position, say 3</li>
	 * 	<li>and {@code data = { 42, 43, 44, 45, 46 }}</li>
	 * </ul>
	 * 	<p>In a context where only the positions {@code { 3, 4, 5, 6, 7 }} were interesting,
	 * 	the result would be {@code { 42, 44 }}, effectively deleting data corresponding to the 
	 * 	three gap positions.</p>
	 * 
	 * <p>The data array is read but not modified in any way</p> 
	 * 
	 * <p>Note that the name of the {@code gaps} variable is somewhat misleading. 
	 * In this algorithm it represents positions of <i>insertions</i>, whereas 
	 * in {@link GlobalAlignmentBase} gaps represent <i>deletions</i>. 
	 * The term <i>gap</i> has grown to include both meanings over time.</p>
	 * 
	 * @param gaps gaps, represented as positions with 0-based numbering
	 * @param start the start position of {@code data} with 0-based numbering
	 * @param data the data useful for example for match scores at positions 1 to {@code data.length} in 0-based numbering
	 * @return a <bold>new</bold> adjusted data array, or the existing array {@code data} if no gap positions fall in the range of {@code data}.
	 */
	public static int[] removeDataAtGaps(final int[] gaps,
			final int start, final int[] data) {
		
		final int gapCount = getGapCount(gaps, start, start + data.length);

		if (gapCount == 0) {
			return data;
		}

		int[] res = new int[data.length - gapCount];
		int gapPos = Arrays.binarySearch(gaps, start);
		if (gapPos < 0)
			gapPos = ~gapPos;

		int resPos = 0;
		for (int i = 0; i < data.length; i++) {
			if (gapPos >= gaps.length || gaps[gapPos] != i + start) {
				res[resPos++] = data[i];
			} else {
				gapPos++;
			}
		}

		return res;
	}

	/**
	 * Adjusts a data array by removing data that corresponds to the position
	 * of gaps, in much the same way as {@link #removeDataAtGaps(int[], int, int[])}.
	 * 
	 * <p>The data array is read but not modified in any way</p> 
	 * 
	 * @param gaps gaps, represented as positions with 0-based numbering
	 * @param start the start position of {@code data} with 0-based numbering
	 * @param data the data useful for example for coverage values of match scores at positions 1 to {@code data.length} in 0-based numbering
	 * @return a <bold>new</bold> adjusted data array, or the existing array {@code data} if no gap positions fall in the range of {@code data}.
	 */
	public static double[] removeDataAtGaps(final int[] gaps,
			final int start, final double[] data) {
		
		final int gapCount = getGapCount(gaps, start, start + data.length);

		if (gapCount == 0) {
			return data;
		}

		double[] res = new double[data.length - gapCount];
		int gapPos = Arrays.binarySearch(gaps, start);
		if (gapPos < 0)
			gapPos = ~gapPos;

		int resPos = 0;
		for (int i = 0; i < data.length; i++) {
			if (gapPos >= gaps.length || gaps[gapPos] != i + start) {
				res[resPos++] = data[i];
			} else {
				gapPos++;
			}
		}
		return res;
	}

	/**
	 * Provides a count of the number of gaps that fall in a certain range
	 * @param gaps gaps, represented as positions with 0-based numbering
	 * @param from 0-based lower bound (inclusive) for positions to check
	 * @param to 0-based upper bound (exclusive) for positions to check
	 * @return the number of gaps in the range from {@code from} to {@code to}
	 * including the lower bound {@code from} and excluding the upper bound {@code to}.
	 */
	public static int getGapCount(final int[] gaps, int from, int to) {
		if (gaps.length == 0)
			return 0;

		from = Arrays.binarySearch(gaps, from);
		if (from < 0) from = ~from;

		to = Arrays.binarySearch(gaps, to);
		if (to < 0) to = ~to;

		return to - from;
	}

}
