/*
 * Stores per-bucket integer statistics. The superclass holds the sample count, granularity and
 * bucket averages, and this class adds bucket minimums and maximums plus cached overall extremes.
 * The public constructor checks that both arrays have one entry per bucket and computes the
 * extremes once. For persistence, the resolvable creates an empty instance that restoreState fills
 * from an IntStatsDataValue, and writeReplace converts the object back into such a value.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.IntStatsDataValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Arrays;

public class IntStatsData extends BucketedAverages implements Replaceable{

	private int[] minimums;
	private int[] maximums;
	/**
	 * Overall minimum across all bucket minimums; for example, minimums {3, 1, 4} give 1. It is
	 * set at construction or by restoreState.
	 */
	private int min;
	private int max;
	
	// prefix and separator used by toString
	private static final String[] TO_STRING_PARTS = { decode(""), decode("") };
	
	// XOR-decodes a string with the class's repeating five-value key
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			switch( i % 5 ) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 72;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Both arrays must have g.getBucketCount(sampleCount) entries, and they are stored as given
	 * rather than copied.
	 */
	public IntStatsData( int sampleCount, Granularity g, int[] minimums, double[] averages, int[] maximums ) {
		super(sampleCount,g,averages);
		int bucketCount = g.getBucketCount(sampleCount);
		ArrayTools.checkLength(minimums,bucketCount);
		ArrayTools.checkLength(maximums,bucketCount);
		this.minimums = minimums;
		this.maximums = maximums;
		this.min = ArrayTools.min(minimums);
		this.max = ArrayTools.max(maximums);
	}
	
	public int[] getMinimums() {
		return minimums;
	}
	
	public int[] getMaximums() {
		return maximums;
	}
	
	/**
	 * Unlike getMin(), this searches the minimums over the bucket range start to end on each call
	 * instead of using the cached value.
	 */
	public int getMin( int start, int end ) {
		return ArrayTools.min(minimums,start,end);
	}
	
	public int getMax( int start, int end ) {
		return ArrayTools.max(maximums,start,end);
	}
	
	public int getMin() {
		return min;
	}
	
	public int getMax() {
		return max;
	}
	
	@Override
	public boolean equals( Object o ) {
		if( this == o ) return true;
		if( o instanceof IntStatsData == false ) return false;
		IntStatsData that = (IntStatsData)o;
		// Compares the cached extremes as well as the arrays, since restoreState sets min and max
		// directly from the value object rather than deriving them.
		return super.isSameData(that) && min==that.min && max==that.max 
					&& Arrays.equals(minimums,that.minimums) 
					&& Arrays.equals(maximums,that.maximums);
		
	}
	
	@Override
	public int hashCode() {
		// Folds the two arrays into the superclass data hash with the multiplier 31. min and max
		// are left out, which still keeps equal objects hashing alike.
		int h = dataHashCode();
		h = h * 31 + Arrays.hashCode(minimums);
		h = h * 31 + Arrays.hashCode(maximums);
		return h;
	}
	
	@Override
	public String toString() {
		return TO_STRING_PARTS[0] + getSampleCount() 
				+ TO_STRING_PARTS[1] + getGranularity() 
				+ TO_STRING_PARTS[1] + min 
				+ TO_STRING_PARTS[1] + getOverallAverage() 
				+ TO_STRING_PARTS[1] + max
				+ TO_STRING_PARTS[1] + Arrays.toString(minimums) 
				+ TO_STRING_PARTS[1] + Arrays.toString(getAverages())
				+ TO_STRING_PARTS[1] + Arrays.toString(maximums) + "";
	}
	
	
	/*---------------------------------------------------------------------------------------
	 *						Persistence
	 *-------------------------------------------------------------------------------------*/
	
	public static final Resolvable resolvable = new Resolvable() {
		@Override
		public Replaceable getReplaceable() {
			return new IntStatsData();
		}
		public Class<?> getValueObjectClass() { return IntStatsDataValue.class; }
	};
	
	IntStatsData() {
	}


	@Override
	public void restoreState(Object valueObj) throws ObjectStreamException {
		IntStatsDataValue value = (IntStatsDataValue)valueObj;
		// The superclass restores its own state first. The fields here are then copied without the
		// constructor's length checks.
		super.loadFrom(value);
		this.minimums = value.minimums;
		this.maximums = value.maximums;
		this.min = value.min;
		this.max = value.max;
	}
	
	public Object writeReplace() throws ObjectStreamException {
		IntStatsDataValue value = new IntStatsDataValue();
		super.storeTo(value);
		value.minimums = this.minimums;
		value.maximums = this.maximums;
		value.min = this.min;
		value.max = this.max;
		return value;
	}
}
