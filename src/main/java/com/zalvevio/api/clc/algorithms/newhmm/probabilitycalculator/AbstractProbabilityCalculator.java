/*
 * Supplies default implementations of the ProbabilityCalculator operations over a
 * SequentialDataObject, mainly as an order-checking driver for the forward, backward, Viterbi,
 * inside, outside and CYK passes. Each pass keeps a private counter of the step it expects next. A
 * driver method initializes that counter, then for each cell calls the matching calculate method
 * and then the matching setProbability method, and a set arriving out of order throws
 * IllegalArgumentException. Here the calculate methods return 0, and the path and counting methods
 * return 0 or null or do nothing. A static flag shared by all instances turns the checks off, and
 * each driver then stops after its first cell.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;

import java.util.List;

/**
 * <p>Title: AbstractProbabilityCalculator</p>
 * <p/>
 * <p>Description: Abstract implemetation of the interface </p>
 * <p/>
 */
public abstract class AbstractProbabilityCalculator implements ProbabilityCalculator
{
	/**
	 * The no-argument drivers read the sequence length from this, so it must be set before they
	 * are called.
	 */
	protected SequentialDataObject dataObject;
	protected double multiplier = 1.0;
	/**
	 * The forward and Viterbi counters hold pos*2 while the calculate check at pos is due and
	 * pos*2+1 while its set is due, so one int tracks both position and phase; -1 means not yet
	 * initialized.
	 */
	private int positionForward = -1;
	/**
	 * Same encoding, run downward: initializeBackward(5) gives 11, the check at 5 makes it 10, and
	 * the set at 5 makes it 9, which is what the check at 4 expects (4*2+1).
	 */
	private int positionBackward = -1;
	private int positionViterbi = -1;
	/**
	 * The first counter holds the start position the next set must carry, and the second holds the
	 * pass's first start position, which marks the diagonal cell that closes each row.
	 */
	private int positionInside = -1;
	private int positionInside2 = -1;
	/**
	 * The first counter holds the expected start position, and the second holds the start position
	 * that closes the current row of spans.
	 */
	private int positionOutside = -1;
	private int positionOutside2 = -1;
	private int positionCYK = -1;
	private int positionCYK2 = -1;

	/**
	 * When set, the position checks are skipped.
	 */
	public static boolean positionChecksDisabled = false;

	public SequentialDataObject getDataObject()
	{
		return dataObject;
	}

	public void setDataObject(SequentialDataObject dataObject)
	{
		this.dataObject = dataObject;
	}

	public double getZeroLengthProbability()
	{
		return 0.0;
	}

	/**
	 * Delegates, so a subclass that overrides only the no-argument version changes both.
	 */
	public double getZeroLengthProbability(int position)
	{
		return getZeroLengthProbability();
	}

	public double getProbability()
	{
		return getProbability(0, dataObject.getLength());
	}

	/**
	 * Visits startPosition..endPosition inclusive, calling calculate and then set for each
	 * position, which moves the counter two steps per position. The first cell is seeded with 1.0
	 * and later ones with 0.0, and the result is the last calculate value.
	 */
	public double getProbability(int startPosition, int endPosition)
	{
		// Read once so the loop's branch cannot change mid-run, though the set methods still read
		// the static field directly.
		final boolean skipChecks = positionChecksDisabled;
		double ret = 0;
		initializeForward(startPosition);
		for (int i = startPosition; i <= endPosition; i++)
		{
			// With checks off, only the first cell is set and the loop ends, so the result stays
			// 0.
			if (skipChecks)
			{
				setProbabilityForward(i, 0.0);
				break;
			}
			ret = calculateProbabilityForward(i);
			if ((i == startPosition)) setProbabilityForward(i, 1.0);
			else setProbabilityForward(i, 0.0);
		}
		return ret;
	}

	public void initializeForward(int startPosition)
	{
		positionForward = startPosition * 2;
	}

	public void checkCalculateForward(int pos)
	{
		if (!positionChecksDisabled)
		{
			// The counter is divided by two in the message so it reports the position that was
			// expected.
			if(positionForward != pos * 2)
			{
				throw new IllegalArgumentException(errorMessages[2]+pos+errorMessages[0]+positionForward/2);
			}
		}
		// The counter advances even when checks are off.
		positionForward++;
	}

	public void setProbabilityForward(int pos, double v)
	{
		if (!positionChecksDisabled)
		{
			// The calculate check for pos must already have run: start 3 gives 6, check(3) makes
			// 7, set(3) makes 8, ready for check(4).
			if(positionForward != pos * 2 + 1)
			{
				throw new IllegalArgumentException(errorMessages[3]+pos+errorMessages[0]+positionForward/2);
			}
		}
		positionForward++;
	}

	public double getProbabilityBackward()
	{
		return getProbabilityBackward(0, dataObject.getLength());
	}

	/**
	 * Mirrors getProbability from endPosition down to startPosition and seeds the end cell with
	 * 1.0.
	 */
	public double getProbabilityBackward(int startPosition, int endPosition)
	{
		final boolean skipChecks = positionChecksDisabled;
		double r = 0;
		initializeBackward(endPosition);


		for (int i = endPosition; i >= startPosition; i--)
		{
			if (skipChecks)
			{
				setProbabilityBackward(i, 0.0);
				break;
			}
			r
				= calculateProbabilityBackward(i);
			if (i == endPosition) setProbabilityBackward(i, 1.0);
			else setProbabilityBackward(i, 0.0);
		}
		return r;
	}

	public void initializeBackward(int endPosition)
	{
		positionBackward = endPosition * 2 + 1;
	}

	public void checkCalculateBackward(int pos)
	{
		if (!positionChecksDisabled)
		{
			if(positionBackward != pos * 2 + 1)
			{
				// Unlike the forward messages, this reports the raw counter, not a position.
				throw new IllegalArgumentException(errorMessages[2]+pos+errorMessages[0]+positionBackward);
			}
		}
		positionBackward--;
	}

	public void setProbabilityBackward(int pos, double v)
	{
		if (!positionChecksDisabled)
		{
			if(positionBackward != pos * 2)
			{
				throw new IllegalArgumentException(errorMessages[1]+pos+errorMessages[0]+positionBackward);
			}
		}
		positionBackward--;
	}

	/**
	 * Runs the forward scheme over 0..length on the Viterbi counter.
	 */
	public double getBestPathProbability()
	{
		final boolean skipChecks = positionChecksDisabled;
		double res = 0;
		initializeViterbi(0);
		for (int i = 0; i <= dataObject.getLength(); i++)
		{
			if (skipChecks)
			{
				setProbabilityViterbi(i, 0.0);
				break;
			}
			res = calculateViterbiProbability(i);
			if (i == 0) setProbabilityViterbi(i, 1.0);
			else setProbabilityViterbi(i, 0.0);
		}
		return res;
	}

	public void initializeViterbi(int startPosition)
	{
		positionViterbi = startPosition * 2;
	}

	public void checkCalculateViterbi(int pos)
	{
		if (!positionChecksDisabled)
		{
			if(positionViterbi != pos * 2)
			{
				throw new IllegalArgumentException(errorMessages[2]+pos+errorMessages[0]+positionViterbi/2);
			}
		}
		positionViterbi++;
	}

	public void setProbabilityViterbi(int pos, double v)
	{
		if (!positionChecksDisabled)
		{
			if(positionViterbi != pos * 2 + 1)
			{
				throw new IllegalArgumentException(errorMessages[3]+pos+errorMessages[0]+positionViterbi/2);
			}
		}
		positionViterbi++;
	}

	public int getBestPath(List path, int startPosition)
	{
		return 0;
	}

	public double getMultiplier()
	{
		return multiplier;
	}

	public void setMultiplier(double multiplier)
	{
		this.multiplier = multiplier;
	}

	public void initializeInside(int startPosition, int endPosition)
	{
		positionInside = startPosition;
		positionInside2 = positionInside;
	}

	public void checkCalculateInside(int pos)
	{
		// This check runs even when positionChecksDisabled is set and never moves the counter;
		// only the set does.
		if(positionInside != pos)
		{
			throw new IllegalArgumentException(errorMessages[4]+positionInside+errorMessages[5]+pos);
		}
	}

	/**
	 * Trace for 0..2: the set at (0,0) makes the counter 1; (1,1) drops it to 0; (0,1) hits the
	 * diagonal start and jumps to 2. Each row walks down to the start position, then jumps to
	 * end+1.
	 */
	public void setProbabilityInside(int startPos, int endPos, double prob)
	{
		final boolean skipChecks = positionChecksDisabled;
		if (!skipChecks)
		{
			if (positionInside != startPos)
			{
				throw new IllegalArgumentException(errorMessages[3]+startPos+errorMessages[0]+positionInside);
			}
			if (startPos != positionInside2)
			{
				positionInside--;
				return;
			}
		}
		positionInside = endPos+1;
	}

	public double getTotalParseProbability()
	{
		return getParseProbability(0, dataObject.getLength());
	}

	/**
	 * spanSize serves as the end index, and start positions run down from it, so every shorter
	 * span ending earlier is filled before a longer one. Diagonal cells get 1.0 and others get
	 * 0.0.
	 */
	public double getParseProbability(int startPos, int endPos)
	{
		final boolean skipChecks = positionChecksDisabled;
		double ret = 0.0;
		initializeInside(startPos, endPos);
		for(int spanSize = startPos; spanSize <= endPos; spanSize++)
		{
			for(int position = spanSize; position >= startPos; position--)
			{
				if (skipChecks)
				{
					setProbabilityInside(position, spanSize, 0.0);
					return ret;
				}
				ret = calculateProbabilityInside(position, spanSize);

				if (( spanSize == position)) setProbabilityInside(position, spanSize, 1.0);
				else setProbabilityInside(position, spanSize, 0.0);
			}
		}
		return ret;
	}

	public double calculateProbabilityInside(int start, int end)
	{
		return 0;
	}

	public void initializeOutside(int startPos, int endPos)
	{
		positionOutside2 = endPos;
		positionOutside = startPos;
	}

	public void checkCalculateOutside(int pos)
	{
		if(positionOutside != pos)
		{
			throw new IllegalArgumentException(errorMessages[4]+positionOutside+errorMessages[0]+pos);
		}
	}

	/**
	 * Trace for start 0 and end 2, at the full row: the sets at positions 0 and 1 make the counter
	 * 1 and then 2. The set at (2,2) sets it to 2-2=0 and the row closer to 1, ready for the row
	 * ending at 1.
	 */
	public void setProbabilityOutside(int startPos, int endPos, double prob)
	{
		final boolean skipChecks = positionChecksDisabled;
		if (!skipChecks)
		{
			if (positionOutside != startPos)
			{
				throw new IllegalArgumentException(errorMessages[3]+startPos+errorMessages[0]+positionOutside);
			}
			if (startPos != positionOutside2)
			{
				positionOutside++;
				return;
			}
		}
		else if (positionOutside != startPos) positionOutside++;
		positionOutside = endPos - positionOutside;
		positionOutside2 = endPos - 1;
	}

	public double getTotalOutsideParseProbability()
	{
		return getOutsideParseProbability(0, dataObject.getLength());
	}

	/**
	 * Ends run from endPos down, and starts run up to each end. Only the full span
	 * (startPos,endPos) is seeded with 1.0.
	 */
	public double getOutsideParseProbability(int startPos, int endPos)
	{
		final boolean skipChecks = positionChecksDisabled;
		double r, ret = 0;
		initializeOutside(startPos, endPos);
		for (int spanSize = endPos; spanSize >= startPos; spanSize--)
		{
			for (int position = startPos; position <= spanSize; position++)
			{
				// Calculated before the flag test, so with checks off the first cell is still
				// calculated, unlike in the other drivers.
				r = calculateProbabilityOutside(position, spanSize);
				if (skipChecks)
				{
					setProbabilityOutside(position, spanSize, 0.0);
					return ret;
				}
				// Only single-position cells add to the returned sum.
				if (spanSize == position) ret += r;
				if (spanSize != endPos) setProbabilityOutside(position, spanSize, 0.0);
				else if (position == startPos) setProbabilityOutside(position, spanSize, 1.0);
				else setProbabilityOutside(position, spanSize, 0.0);
			}
		}
		return ret;
	}

	public double calculateProbabilityOutside(int startPos, int endPos)
	{
		return 0;
	}

	public void initializeCYK(int startPos, int endPos)
	{
		positionCYK = startPos;
		positionCYK2 = positionCYK;
	}

	/**
	 * oposDiff plays no part in the check.
	 */
	public void checkCalculateCYK(int pos, int oposDiff)
	{
		if(positionCYK != pos)
		{
			throw new IllegalArgumentException(errorMessages[4]+positionCYK+errorMessages[5]+pos);
		}
	}

	public void setProbabilityCYK(int startPos, int endPos, double prob)
	{
		final boolean skipChecks = positionChecksDisabled;
		if (!skipChecks)
		{
			if (positionCYK != startPos)
			{
				throw new IllegalArgumentException(errorMessages[3]+startPos+errorMessages[0]+positionCYK);
			}
			if (startPos != positionCYK2)
			{
				positionCYK--;
				return;
			}
		}
		positionCYK = endPos+1;
	}

	public double getBestParseProbability()
	{
		return getBestParseProbability(0, dataObject.getLength());
	}

	/**
	 * Same order as getParseProbability, but seeds diagonal cells with 0.0 and others with
	 * negative infinity.
	 */
	public double getBestParseProbability(int startPos, int endPos)
	{
		final boolean skipChecks = positionChecksDisabled;
		double ret = 0.0;
		initializeCYK(startPos, endPos);
		for (int spanSize = startPos; spanSize <= endPos; spanSize++)
		{
			for (int position = spanSize; position >= startPos; position--)
			{
				if (skipChecks)
				{
					setProbabilityCYK(position, spanSize, Double.NEGATIVE_INFINITY);
					return ret;
				}
				ret = calculateProbabilityCYK(position, spanSize);
				if ((spanSize == position)) setProbabilityCYK(position, spanSize, 0.0);
				else setProbabilityCYK(position, spanSize, Double.NEGATIVE_INFINITY);
			}
		}
		return ret;
	}

	public double calculateProbabilityCYK(int startPos, int endPos)
	{
		return 0;
	}

	/**
	 * Returns the two bounds unchanged in a new two-element array.
	 */
	public int[] getPositions(int startPos, int endPos)
	{
		return new int[] {startPos, endPos};
	}

	/**
	 * Returns null here, so callers must handle a null path.
	 */
	public int[] getBestPath(List lab, int startPos, int endPos)
	{
		return null;
	}

	public int[] getBestPath(List lab, int startPos, int length, int numParse)
	{
		return null;
	}

	public double calculateProbabilityForward(int pos)
	{
		return 0;
	}

	public double calculateProbabilityBackward(int pos)
	{
		return 0;
	}

	public double calculateViterbiProbability(int pos)
	{
		return 0;
	}

	/**
	 * Does nothing here, as do the expMaxAdd and addPosteriorLabeling methods below.
	 */
	public void addEdgeCounts(double amount)
	{
		return;
	}

	public void expMaxAdd(int[] pos, double amnount)
	{
		return;
	}

	public void expMaxAdd(int pos, double amount)
	{
		return;
	}

	public void addPosteriorLabeling(int[] pos, double amount)
	{
		return;
	}

	public void addPosteriorLabeling(int pos, double amount)
	{
		return;
	}

	/**
	 * Every message is built as prefix + position + errorMessages[0] + counter, or with
	 * errorMessages[5] as the separator.
	 */
	private static final String[] errorMessages;
	/**
	 * Runs at class load, before any method can index the array.
	 */
	static
	{
		String[] sRet = new String[6];
		sRet[0] = decode("");
		sRet[1] = decode("");
		sRet[2] = decode("");
		sRet[3] = decode("");
		sRet[4] = decode("");
		sRet[5] = decode("");
        errorMessages = sRet;
	}

	// XOR with a repeating key of five values
	private static String decode(String encoded)
	{
		// The key cycles with i % 5, so index 7 uses the third key. XOR is its own inverse, so
		// this routine also encodes, and interning makes equal results share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 116;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
