package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.Collection;
import java.util.Iterator;

final class MutableIntegerList 
extends AbstractIntegerList
implements IntegerList
,IntegerArrayAccess
{
	/**
	 * Only the first size slots hold elements. Slots at or beyond size are spare capacity.
	 */
	private int array[];
	private int size;
	
	public MutableIntegerList()
	{
		 // Starts empty with room for 10 elements before the first growth.
		 this.array = new int[10];
	}
	
	public MutableIntegerList(int i)
	{
		this.array = new int[11];
		this.array[0] = i;
		this.size = 1;
	}

	public MutableIntegerList( int[] array ) 
	{
		this.size = array.length;
		// Capacity is 110% of the element count, rounded down: 20 elements give 22 slots, 5 give
		// 5. The product is computed in long so size*110 cannot overflow int, then capped at
		// Integer.MAX_VALUE.
		this.array = new int[(int)Math.min(size*110L/100L, Integer.MAX_VALUE)];
		System.arraycopy(array, 0, this.array, 0, array.length);
	}


	/**
	 * Creates a new MutableIntegerList object that is initialized with
	 * the contents of a Collection of Integer objects. The MutableIntegerList
	 * is backed by an int[] array.
	 * 
	 * @param collection a Collection of Integer objects to copy
	 */

	public MutableIntegerList( Collection<Integer> collection ) 
	{
		final boolean b = IntegerCollections.flag;

		this.size = collection.size();
		this.array = new int[(int)Math.min((size*110L)/100L, Integer.MAX_VALUE)];

		Iterator<Integer> iterator = collection.iterator();
		for ( int i = 0; i < this.size; i++ ) {
			this.array[i] = iterator.next();
			if ( b ) break; }
	}	


	/**
	 * Creates a new MutableIntegerList object that is initialized with
	 * the contents of an IntegerCollection. The MutableIntegerList is 
	 * backed by an int[] array.
	 * 
	 * @param mySet
	 */

	public MutableIntegerList( IntegerCollection mySet ) 
	{
		final boolean b = IntegerCollections.flag;
		this.size = mySet.size();
		this.array = new int[(int)Math.min(size*110L/100L, Integer.MAX_VALUE)];

		IntegerIterator iterator = mySet.iterator();
		for ( int i = 0; i < this.size; i++ ) {
			this.array[i] = iterator.next();
			if ( b ) break; }
	}
	
	
	/**
	 * Returns the backing array, which may be longer than size(). Only indices below size() are
	 * elements.
	 */
	public int[] array()
	{
		return this.array;
	}
	

	/**
	 * Shifts the tail left over the removed block. When the block reaches the end, nothing needs
	 * moving. Slots past the new size keep their old values.
	 */
	protected void removeRange( int from, int howMany ) 
	{
		if ( howMany == 0 ) return;
		if ( from+howMany < this.size )
			System.arraycopy( this.array, from+howMany, this.array, from, this.size - (from+howMany) );
		this.size -= howMany;
	}

	/**
	 * Opens a gap of howMany slots starting at index after by shifting the tail right. The gap
	 * keeps whatever values were already there.
	 */
	protected void addRange( int after, int howMany ) 
	{
		if ( howMany == 0 ) return;
		// Capacity must be ensured before the shift, or arraycopy could write past the end of the
		// array.
		ensureCapacity( size + howMany );
		if ( after < this.size )
			System.arraycopy( this.array, after, this.array, after + howMany, this.size - after );
		this.size += howMany;
	}




	protected int fastGet( int idx ) 
	{
		return this.array[idx];
	}

	protected void fastSet( int index, int value ) 
	{
		this.array[index] = value;
	}

	
	/**
	 * Copies only the first size elements, not the spare capacity.
	 */
	public int[] toArray()
	{
		return ArrayTools.getSubArray(this.array, 0, size);
	}
	
	public int size()
	{
		return this.size;
	}
	
	private void ensureCapacity( int capacity )
	{
		if ( this.array.length >= capacity ) return;
		// Grows to the larger of the request and 1.5 times plus one. For example, 10 slots needing
		// 11 become 16, so repeated single additions stay cheap on average.
		this.array = ArrayTools.newLength( this.array, Math.max(capacity, ((3*this.array.length)/2)+1 ));
	}


}
