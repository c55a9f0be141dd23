/*
 * Static comparators that order local alignments, in plain and compound form, by where they start
 * or end. They compare the position on the main sequence first, then the match offset. Results
 * follow the Comparator sign rule, and the two overloads of each method use identical logic.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * A bunch of tools that relate to comparing start and end values
 */
public class MatchStartAndEndTools {

	// Utility class; not to be instantiated.
	private MatchStartAndEndTools() { }

	public static int compareMatchStart(
			final BasicLocalAlignment d1,
			final BasicLocalAlignment d2) {
		int mainStart1 = d1.getMainStartPosition();
		int mainStart2 = d2.getMainStartPosition();
		if (mainStart1 != mainStart2) {
			// Returns the difference of the positions: starts 10 and 7 give 3, so d2 sorts first.
			return mainStart1 - mainStart2;
		}
		int matchStartOffset1 = d1.getMatchStartOffset();
		int matchStartOffset2 = d2.getMatchStartOffset();
		return compareMatchStartOffset(matchStartOffset1, matchStartOffset2);
	}

	public static int compareMatchStart(
			final CompoundLocalAlignment d1,
			final CompoundLocalAlignment d2) {
		int mainStart1 = d1.getMainStartPosition();
		int mainStart2 = d2.getMainStartPosition();
		if (mainStart1 != mainStart2) {
			return mainStart1 - mainStart2;
		}
		int matchStartOffset1 = d1.getMatchStartOffset();
		int matchStartOffset2 = d2.getMatchStartOffset();
		return compareMatchStartOffset(matchStartOffset1, matchStartOffset2);
	}

	public static int compareMatchEnd(
			final BasicLocalAlignment d1,
			final BasicLocalAlignment d2) {
		int mainEnd1 = d1.getMainEndPosition();
		int mainEnd2 = d2.getMainEndPosition();
		if (mainEnd1 != mainEnd2) {
			return mainEnd1 - mainEnd2;
		}
		int matchEndOffset1 = d1.getMatchEndOffset();
		int matchEndOffset2 = d2.getMatchEndOffset();
		return compareMatchEndOffset(matchEndOffset1, matchEndOffset2);
	}

	public static int compareMatchEnd(
			final CompoundLocalAlignment d1,
			final CompoundLocalAlignment d2) {
		int mainEnd1 = d1.getMainEndPosition();
		int mainEnd2 = d2.getMainEndPosition();
		if (mainEnd1 != mainEnd2) {
			return mainEnd1 - mainEnd2;
		}
		int matchEndOffset1 = d1.getMatchEndOffset();
		int matchEndOffset2 = d2.getMatchEndOffset();
		return compareMatchEndOffset(matchEndOffset1, matchEndOffset2);
	}

	private static int compareMatchStartOffset(
			final int offset1, final int offset2) {
		// Offsets 3 and 0 give 3 - Integer.MAX_VALUE, a negative number, so the alignment with
		// offset 3 comes before the one with offset 0.
		return startOffsetCorrectedWithRespectToZero(offset1) - startOffsetCorrectedWithRespectToZero(offset2);
	}

	private static int startOffsetCorrectedWithRespectToZero(
			final int offset) {
		// A zero offset is mapped to the largest int, so it sorts after any positive offset.
		return offset != 0 ? offset : Integer.MAX_VALUE;
	}
		
	private static int compareMatchEndOffset(
			final int offset1, final int offset2) {
		// End offsets are compared directly; unlike start offsets, zero gets no special rank.
		return offset1 - offset2;
	}
}
