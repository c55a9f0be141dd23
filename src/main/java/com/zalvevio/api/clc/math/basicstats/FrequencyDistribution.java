/*
 * Keeps a multiset of long values as a sorted map from each value to a mutable SingleLong count.
 * Every add also updates running totals of count, sum and sum of squares. All changes go through
 * add(Long,long), which rejects any count that would become negative and drops a key once its
 * count reaches zero. Fractions, cumulative counts, percentiles and the median are found by
 * walking the map in key order. Mean and standard deviation come straight from the running totals.
 */
package com.zalvevio.api.clc.math.basicstats;

import com.zalvevio.api.base.math.misc.SingleLong;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class FrequencyDistribution implements Iterable<FrequencyDistribution.Entry>
{
	public FrequencyDistribution()
	{
		totalCount = 0;
		sum = 0;
		sumOfSquares = 0;
		countMap = new TreeMap();
	}
	/**
	 * The TreeMap copy would share the SingleLong holders, so each value is replaced with a fresh
	 * SingleLong; otherwise changing one distribution would also change the other.
	 */
	public FrequencyDistribution(FrequencyDistribution distribution)
	{
		countMap = new TreeMap(distribution.countMap);
		for(Map.Entry<Long,SingleLong> entry : countMap.entrySet())
			entry.setValue(new SingleLong(entry.getValue().n));
		
		totalCount = distribution.totalCount;
		sum = distribution.sum;
		sumOfSquares = distribution.sumOfSquares;
	}
	/**
	 * Reads the array as value,count pairs: {5,2,7,1} adds two 5s and one 7; an odd length throws
	 * ArrayIndexOutOfBoundsException at the last pair.
	 */
	public FrequencyDistribution(long[] nbrAndCountList)
	{
		this();
		for(int n=0;n<nbrAndCountList.length;n+=2)
			add(nbrAndCountList[n],nbrAndCountList[n+1]);
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (other==null)
			return false;
		if (!(other instanceof FrequencyDistribution))
			return false;	
		// Equality and hash depend only on the count map, since the running totals are derived
		// from it.
		return countMap.equals(((FrequencyDistribution)other).countMap);
	}	
	@Override
	public int hashCode()
	{
		return countMap.hashCode();
	}
	
	@Override
	public String toString()
	{
		return countMap.toString();
	}	

	//
	// Manipulate data
	//

	public void add(Long nbr,long count)
	{
		// Quick exit on 0
		if (count==0)
			return;
		
		SingleLong v = countMap.get(nbr);
		if (v==null)
		{
			// A negative count for an absent value is rejected before any entry is created, so a
			// failed removal leaves the map unchanged.
			if (count<0)
				throw new IllegalArgumentException(NEGATIVE_COUNT_TEXT[1]+nbr+NEGATIVE_COUNT_TEXT[0]+count);
			v = new SingleLong(0);
			countMap.put(nbr,v);
		}
		
		// Checked before v.n changes: a count of 3 given -5 throws, reporting -2, and alters
		// nothing.
		if (v.n+count<0)
			throw new IllegalArgumentException(NEGATIVE_COUNT_TEXT[1]+nbr+NEGATIVE_COUNT_TEXT[0]+(v.n+count));
		v.n += count;
		
		// Using count*nbr makes a negative count undo a value's share: removing one 4 takes 4 off
		// sum and 16 off sumOfSquares.
		totalCount+=count;
		sum+=count*nbr;
		sumOfSquares+=count*nbr*nbr;
		
		// Zero-count keys are removed, so elementSet, getMin and getMax see only values that are
		// present.
		if (v.n==0)
			countMap.remove(nbr);
	}
	public void add(long nbr,long count)
	{
		add(Long.valueOf(nbr),count);
	}
	public void add(Long nbr)
	{
		add(nbr,1);
	}
	public void add(long nbr)
	{
		add(Long.valueOf(nbr),1);
	}
	public void remove(Long nbr)
	{
		add(nbr,-1);
	}
	public void remove(long nbr)
	{
		add(Long.valueOf(nbr),-1);
	}
	public void addAll(FrequencyDistribution other)
	{
		for(Map.Entry<Long,SingleLong> entry : other.countMap.entrySet())
			add(entry.getKey().longValue(),entry.getValue().n);
	}
	
	public Set<Long> elementSet()
	{
		return Collections.unmodifiableSet(countMap.keySet());
	}
	
	public void clear()
	{
		countMap.clear();
		totalCount = 0;
		sum = 0;
		sumOfSquares = 0;
	}
	
	public long getCount(Long nbr)
	{
		SingleLong v = countMap.get(nbr);
		if (v==null)
			return 0;
		return v.n;
	}
	public long getCount(long nbr)
	{
		return getCount(Long.valueOf(nbr));		
	}
	public interface Entry
	{
		public Long getElement();
		public long getCount();
		public double getFraction();
		public long getCummulativeCount();
		public double getCummulativeFraction();
	}
	private static final class EntryImpl implements Entry
	{
		EntryImpl(Long element,long count,long cummulativeCount,long totalCount)
		{
			this.element = element;
			this.count = count;
			this.cummulativeCount = cummulativeCount;
			this.totalCount = totalCount;
		}
		
		public long getCount() {
			return count;
		}
		
		public long getCummulativeCount() {
			return cummulativeCount;
		}
		
		public double getCummulativeFraction() {
			return cummulativeCount / (double)totalCount;
		}
		
		public double getFraction() {
			return count / (double)totalCount;
		}
		
		public Long getElement() {
			return element;
		}

		@Override
		public String toString()
		{
			return TO_STRING_TEXT[2]+element+TO_STRING_TEXT[0]+count+TO_STRING_TEXT[1]+totalCount+TO_STRING_TEXT[3]+cummulativeCount;
		}
		
		private final Long element;
		private final long count;
		private final long cummulativeCount;
		private final long totalCount;
		private static final String[] TO_STRING_TEXT = { "", "", "", "" };
	}
	/**
	 * Each entry's cumulative count includes its own count, and totalCount is captured when the
	 * iterator is created: counts {1:2,3:1} give entries (1, cumulative 2) and (3, cumulative 3).
	 */
	public Iterator<FrequencyDistribution.Entry> iterator()
	{
		return new Iterator<FrequencyDistribution.Entry>()
		{
			public boolean hasNext()
			{
				return iterator.hasNext();
			}

			public FrequencyDistribution.Entry next()
			{
				Map.Entry<Long,SingleLong> pair = iterator.next();
				long count = pair.getValue().n;
				cummulativeCount+=count;
				return new EntryImpl(pair.getKey(),count,cummulativeCount,totalCount);
			}

			public void remove()
			{
				throw new UnsupportedOperationException();
			}			
			private final Iterator<Map.Entry<Long,SingleLong>> iterator = countMap.entrySet().iterator();
			private final long totalCount = FrequencyDistribution.this.totalCount;
			private long cummulativeCount = 0;
		};
	}
	public long getCummulativeCount()
	{
		return totalCount;
	}
	
	/**
	 * On an empty distribution this is 0/0.0, which gives NaN.
	 */
	public double getFraction(Long nbr)
	{
		return getCount(nbr) / (double)totalCount;
	}	
	public double getFraction(long nbr)
	{
		return getFraction(Long.valueOf(nbr));
	}
	
	/**
	 * headMap covers keys strictly below n, so n's own count is added separately; this also works
	 * when n is absent.
	 */
	public long getCummulativeCount(Long n)
	{
		long ret = getCount(n);
		for(SingleLong v : countMap.headMap(n).values())
			ret+= v.n;
		return ret;		
	}
	public long getCummulativeCount(long n)
	{
		return getCummulativeCount(Long.valueOf(n));
	}
	
	public double getCummulativeFraction(Long n)
	{
		return getCummulativeCount(n) / (double)totalCount;
	}
	public double getCummulativeFraction(long n)
	{
		return getCummulativeFraction(Long.valueOf(n));
	}
	
	// The following have almost constant running time
	public long getSum()
	{
		return sum;
	}
	
	public Long getMin()
	{
		// The empty check matters because firstKey and lastKey throw NoSuchElementException on an
		// empty map.
		return totalCount==0 ? null : countMap.firstKey();		
	}
	public Long getMax()
	{
		return totalCount==0 ? null : countMap.lastKey();		
	}
	public double getAverage()
	{
		return sum / (double)totalCount;		
	}

	/**
	 * Returns the first element whose cumulative fraction reaches the argument: {1:2,3:2} gives 1
	 * for 0.5 and 3 for 0.6; a fraction above 1 falls through to getMax.
	 */
	public Long getPercentile(double fraction)
	{
		for(Entry entry : this)
			if (fraction<=entry.getCummulativeFraction())
				return entry.getElement();
		
		return getMax();
	}
	
	public double getStandardDeviation()
	{
		double n = totalCount;
		// Population deviation as sqrt(E[x²]−E[x]²): values 1 and 3 give 10/2 − 16/4 = 1, so the
		// result is 1.
		return Math.sqrt(sumOfSquares/n - (sum*sum)/(n*n));
	}
	
	// Looking at data, ignoring everything outside the mean +/- factor*SD interval
	public FrequencyDistribution getCloseToMean(int factor)
	{
		double mean = getAverage();
		double sd = getStandardDeviation();
		// subMap excludes its upper bound, hence the +1, and the casts truncate: mean 10, sd 2,
		// factor 1 gives subMap(8,13), keeping keys 8 to 12.
		Map<Long,SingleLong> map = countMap.subMap((long)(mean-factor*sd),(long)(mean+1+factor*sd));
		FrequencyDistribution r = new FrequencyDistribution();
		for(Map.Entry<Long,SingleLong> entry : map.entrySet())
			r.add(entry.getKey(),entry.getValue().n);
		return r;
	}
	// Looking at data, ignoring the supplied value
	public FrequencyDistribution getExcluding(long exclude)
	{
		FrequencyDistribution r = new FrequencyDistribution(this);
		// Subtracting the full count removes the key entirely; for an absent value the count is 0
		// and add returns at once.
		r.add(exclude,-getCount(exclude));
		return r;
	}
	
	public double getMedian()
	{
		if (totalCount==0)
			return Double.NaN;
		// For total 4 with {1:2,5:2}, the target is 2 and reaches 0 at 1, so the result is (1+5)/2
		// = 3. For total 3 with {1:1,2:2}, the target goes from 2 to 1 and then to -1, so the
		// result is 2.
		long target = (totalCount+1) / 2;
		boolean hasAverage = totalCount % 2==0;
		Iterator<FrequencyDistribution.Entry> iterator = iterator();
		while (iterator.hasNext())
		{
			FrequencyDistribution.Entry entry = iterator.next();
			long n = entry.getElement();
			
			target -= entry.getCount();
			if (target>0)
				continue;
			// Even total ending exactly on this element: average with the next element
			if (target==0 && hasAverage)
				return (n+iterator.next().getElement()) / 2.0;
			return n;
		}
		return Double.NaN;
	}
		
	private SortedMap<Long,SingleLong> countMap;
	private long totalCount;
	private long sum;
	private long sumOfSquares;
	private static final String[] NEGATIVE_COUNT_TEXT = { "", "" };
}
