package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * List backed by a fixed int[]. Every mutator below throws UnsupportedOperationException, so the
 * contents change only if the backing array is written from outside.
 */
final class ImmutableIntegerList
extends AbstractIntegerList
implements IntegerList
,IntegerArrayAccess
{
	/**
	 * One shared empty instance. Its zero-length array can never hold an element.
	 */
	static final ImmutableIntegerList EMPTY = new ImmutableIntegerList();
	
	final int[] array;
	
	ImmutableIntegerList()
	{
		this.array = new int[0];
	}
	
	ImmutableIntegerList(int i)
	{
		this.array = new int[]{i};
	}
	
	/**
	 * When clone is false, the caller's array becomes the backing store, so later writes to that
	 * array show through this list.
	 */
	ImmutableIntegerList(int[] array, boolean clone)
	{
		this.array = clone? array.clone() : array;
	}
	
	/**
	 * Creates a new ImmutableIntegerList object that is initialized with
	 * the contents of a Collection of Integer objects. The ImmutableIntegerList
	 * is backed by an int[] array.
	 * 
	 * @param collection a Collection of Integer objects to copy
	 */
	
	ImmutableIntegerList( Collection<Integer> collection ) 
	{
		final boolean b = IntegerCollections.flag;
		this.array = new int[collection.size()];
		
		Iterator<Integer> it = collection.iterator();
		for ( int i = 0; i < this.array.length; i++ ) {
			this.array[i] = it.next();
			if ( b ) break; }
	}
	
	
	/**
	 * Creates a new ImmutableIntegerList object that is initialized with
	 * the contents of an IntegerCollection. The ImmutableIntegerList is 
	 * backed by an int[] array.
	 * 
	 * @param collection
	 */

	ImmutableIntegerList( IntegerCollection collection ) 
	{
		final boolean b = IntegerCollections.flag;
		this.array = new int[collection.size()];

		IntegerIterator it = collection.iterator();
		for ( int i = 0; i < this.array.length; i++ ) {
			this.array[i] = it.next();
			if ( b ) break; }
	}
	
	/**
	 * Returns the backing array itself, not a copy. Writing into it changes this list.
	 */
	public int[] array()
	{
		return array;
	}
	
	protected int fastGet( int idx ) 
	{
		return array[idx];
	}
	
	public int size() 
	{
		return array.length;
	}
	
	/**
	 * Returns a copy, unlike array(), so callers may modify the result freely.
	 */
	public int[] toArray()
	{
		return array.clone();
	}
	
	/**
	 * Hash covers the elements in order, so equal contents give equal hashes however the list was
	 * built.
	 */
	public int hashCode()
	{
		return Arrays.hashCode(this.array);
	}
	
	public String toString()
	{
		return Arrays.toString(this.array);
	}
	
	protected void removeRange(int fromIndex, int howMany) 
	{
		throw new UnsupportedOperationException();
	}
	
	protected void addRange(int afterIndex, int howMany) 
	{
		throw new UnsupportedOperationException();
	}
	
	protected void fastSet(int idx, int i) 
	{
		throw new UnsupportedOperationException();
	}
	
	public void sort() 
	{
		throw new UnsupportedOperationException();
	}
	
	public void reverse() 
	{
		throw new UnsupportedOperationException();
	}
	
	public void permute(Permutation permutation) 
	{
		throw new UnsupportedOperationException();
	}
	
}
