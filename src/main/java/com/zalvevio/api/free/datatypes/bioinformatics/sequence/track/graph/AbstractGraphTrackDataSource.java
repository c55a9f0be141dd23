package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.graph;

import com.zalvevio.api.base.math.misc.Aggregate;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Base class for {@link GraphTrackDataSource} implementations. The default
 * implementation of {@link GraphTrackDataSource#getAggregateGraphValues} is
 * to not fill in any values; {@link #getSupportedAggregates()} returns {@link EnumSet#noneOf(Class)
 * EnumSet.noneOf(Aggregate.class)}. The default implementation of
 * {@link GraphTrackDataSource#getGraphValues} provides the consumer with a directly
 * computed <code>double[]</code> array.
 */
public abstract class AbstractGraphTrackDataSource implements GraphTrackDataSource {

	private static final int DEFAULT_BUFFER_SIZE = 131072;

	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	private int bufferSize;
	
	protected AbstractGraphTrackDataSource() {
		this.bufferSize = DEFAULT_BUFFER_SIZE;
	}
	
	protected AbstractGraphTrackDataSource(int bufferSize) {
		if (bufferSize <= 0) {
			throw new IllegalArgumentException(MESSAGES[0] + bufferSize);
		}
		this.bufferSize = bufferSize;
	}

	/**
	 * Restores a message text that is stored in scrambled form.
	 */
	private static String decode(String scrambled) {
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 25;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * The default implementation does not fill in any values at all; {@link #getSupportedAggregates()}
	 * returns {@link EnumSet#noneOf(Class) EnumSet.noneOf(Aggregate.class)}.
	 */
	public void getAggregateGraphValues(int start, int end, Map<Aggregate, Double> aggregates) {
	}
	
	/**
	 * The default implementation returns {@link EnumSet#noneOf(Class) EnumSet.noneOf(Aggregate.class)}.
	 */
	public Set<Aggregate> getSupportedAggregates() {
		return EnumSet.noneOf(Aggregate.class);
	}

	/**
	 * The default implementation invokes {@link #getGraphValue} with ever-increasing
	 * values for <code>position</code>. Subclasses are strongly encouraged to implement
	 * this method with a more efficient implementation.
	 * 
	 * @see GraphTrackDataSource#copyGraphValues
	 */
	public void copyGraphValues(int start, double[] result, int offset, int length) {
		if (getLength() < start + length) {
			throw new IllegalArgumentException(MESSAGES[1] + getLength() + MESSAGES[2] + start + MESSAGES[3] + length);
		}
		doCopyGraphValues(start, result, offset, length);
	}
	
	public void getGraphValues(Consumer consumer) {
		int length = getLength();
		double[] data = new double[Math.min(getLength(), bufferSize)];
		for (int offset = 0; offset < length; offset += data.length) {
			final int max = offset + data.length;
			if (max > length) {
				data = new double[length - offset];
			}
			doCopyGraphValues(offset, data, 0, data.length);
			consumer.consume(data, offset, offset + data.length);
		}
	}

	/**
	 * Default implementation of array copying invokes {@link #getGraphValue} for each position.
	 */
	protected final void doCopyGraphValues(int start, double[] result, int offset, int length) {
		for (int i = 0; i < length; i++) {
			result[offset + i] = getGraphValue(start + i);
		}
	}
	/**
	 * Default implementation gives NaN
	 */
	public double getMinGraphValue() {
		return Double.NaN;
	}
	
	/**
	 * Default implementation gives NaN
	 */
	public double getMaxGraphValue() {
		return Double.NaN;
	}
}
