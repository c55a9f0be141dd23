/*
 * Copies iterator elements into arrays for collections that know their size, reusing the caller's
 * array when it fits and otherwise allocating one of the same component type.
 */
package com.zalvevio.api.base.util;

import java.lang.reflect.Array;
import java.util.Iterator;

/**
 * Collection implementation supporting methods.
 *
 */
final class CollectionImplTools {
	private CollectionImplTools() {
		// Private constructor to prevent instantiation of this utility class.
	}

	/**
	 * Calls next exactly size times, so the iterator must yield at least that many elements.
	 */
	static final Object[] toArray( Iterator<?> iterator, int size )
	{
		Object[] a = new Object[size];
		for ( int i = 0; i < a.length; i++ ) {
			a[i] = iterator.next();
		}
		return a;
	}

	@SuppressWarnings("unchecked")
	static final <T> T[] toArray( T[] a, Iterator<?> iterator, int size )
	{
		if ( a.length < size )
			a = (T[]) Array.newInstance( a.getClass().getComponentType(), size );
		for ( int i = 0; i < a.length; i++ ) {
			if ( i < size ) a[i] = (T) iterator.next();
		}
		final int length = a.length;
        // Nulls the slot just after the last element; for example, size 2 in a length-5 array sets
        // a[2] to null.
        if ( length > size ) {
			a[size] = null;
		}
		return a;
	}
}
