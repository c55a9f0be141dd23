package com.zalvevio.api.base.util.primitive.ints;

import java.util.Collection;

/**
 * Static factories only. The private constructor prevents instances.
 */
public final class IntegerCollections 
{
	
	/**
	 * An empty IntegerSet object. This object is immutable/fixed. No operation can be
	 * performed on this object, all methods for object modification will throw an 
	 * UnsupportedOperationException.
	 */
	
	public static final IntegerSet EMPTY_SET = ImmutableIntegerSet.EMPTY;
	
	/**
	 * An empty IntegerList object. This object is immutable/fixed. no operation can be
	 * performed on this object, all methods for list modification will throw an
	 * UnsupportedOperationException.
	 */
	public static final IntegerList EMPTY_LIST = ImmutableIntegerList.EMPTY; 
	
	
	
	// when set, the element-copying loops stop after the first element
	public static boolean flag;

	
	private IntegerCollections() {}

	/**
	 * Creates an empty IntegerSet that can be populated.
	 * @return an empty IntegerSet
	 */
	
	public static IntegerSet mutableSetOf()
	{
		// Mutable factories always return a new object, never a shared one, so callers can
		// populate the result independently.
		return new MutableIntegerSet();
	}
	
	/**
	 * Creates an IntegerSet that is initialized with a single int value.
	 * @return an IntegerSet containing the value
	 */
	
	public static IntegerSet mutableSetOf(int i)
	{
		return new MutableIntegerSet(i);
	}
	
	public static IntegerSet mutableSetOf(int... values)
	{
		return new MutableIntegerSet(values);
	}
	
	/**
	 * 
	 * @param intColl
	 * @return an instance of a new IntegerSet object that will contain all elements from the
	 * provided IntegerCollection.
	 */
	
	public static IntegerSet mutableSetOf( IntegerCollection intColl )
	{
		return new MutableIntegerSet(intColl);
	}
	

	/**
	 * @param coll
	 * @return an instance of a new IntegerSet object that will contain all elements from the
	 * provided Collection.
	 */
	
	public static IntegerSet mutableSetOf( Collection<Integer> coll )
	{
		return new MutableIntegerSet(coll);
	}
	
	
	/**
	 * Returns the shared EMPTY_SET rather than a new object.
	 */
	public static IntegerSet immutableSetOf()
	{
		return EMPTY_SET;
	}
	
	
	/**
	 * Always builds a new one-element set. There is no shared instance for single values.
	 */
	public static IntegerSet immutableSetOf( int i )
	{
		return new ImmutableIntegerSet(i);
	}
	
	
	public static IntegerSet immutableSetOf( int... array )
	{
		// An empty array yields the shared EMPTY_SET instead of a new empty set.
		return array.length==0? EMPTY_SET : new ImmutableIntegerSet(array);
	}



	public static IntegerSet immutableSetOf( IntegerCollection coll )
	{
		// Emptiness is checked before copying, so an empty source always maps to EMPTY_SET.
		return coll.isEmpty()? EMPTY_SET : new ImmutableIntegerSet(coll);
	}

	
	public static IntegerSet immutableSetOf( Collection<Integer> collection )
	{
		return collection.isEmpty()? EMPTY_SET : new ImmutableIntegerSet(collection);
	}
	
	
	/**
	 * Creates an empty IntegerList object. 
	 * @return an empty IntegerList object
	 */
	
	public static IntegerList mutableListOf()
	{
		return new MutableIntegerList();
	}
	
	/**
	 * Creates an IntegerList which is initialized with a value provided
	 * as an argument.
	 * 
	 * @param i
	 */
	
	public static IntegerList mutableListOf( int i )
	{
		return new MutableIntegerList(i);
	}
	
	public static IntegerList mutableListOf( int... array )
	{
		return new MutableIntegerList(array);
	}
	
	public static IntegerList mutableListOf( Collection<Integer> collection )
	{
		return new MutableIntegerList(collection);
	}
	
	
	
	public static IntegerList mutableListOf( IntegerCollection collection )
	{
		return new MutableIntegerList(collection);
	}
	
	public static IntegerList immutableListOf()
	{
		return EMPTY_LIST;
	}
	
	
	public static IntegerList immutableListOf( int i )
	{
		// Always builds a new one-element list.
		return new ImmutableIntegerList(i);
	}
	
	public static IntegerList immutableListOf( int... array )
	{
		// The array is cloned, so later changes to the argument do not affect the list. A
		// zero-length array gives the shared EMPTY_LIST.
		return array.length==0? EMPTY_LIST : new ImmutableIntegerList(array, true);
	}
	

	/**
	 * This method will create an ImmutableIntegerList wrapping the provided array, i.e.
	 * the contents of the provided array will not be copied (as opposed to {@link #immutableListOf(int...)}
	 * where the array <i>is</i> cloned.
	 * <br>
	 * <br>
	 * You should use this method when you are confident that the provided array will not be
	 * modified afterwards. If you are not sure, just use 
	 * {@link #immutableListOf(int...)}.
	 * 
	 * @param array
	 */
	
	public static IntegerList immutableListWrapping( int[] array )
	{
		// There is no empty check here. A zero-length array gives a new list rather than
		// EMPTY_LIST.
		return new ImmutableIntegerList(array, false);
	}
	

	
	
	
	public static IntegerList immutableListOf( Collection<Integer> collection )
	{
		// An empty collection maps to the shared EMPTY_LIST. Otherwise its elements are copied
		// into a new array.
		return collection.isEmpty()? EMPTY_LIST : new ImmutableIntegerList(collection);
	}
	
	public static IntegerList immutableListOf( IntegerCollection collection )
	{
		return collection.isEmpty()? EMPTY_LIST : new ImmutableIntegerList(collection);
	}
	

}
