/*
 * Wraps a caller-supplied array as a Countable list, storing the reference without copying it.
 */
package com.zalvevio.algorithms.alignment;

/**
 * An implementation for lists of objects
 */

public class ObjectList implements Countable {
	private Object[] items;

	public ObjectList(Object[] items) { 
		this.items = items;
	}
	
	
	public int count() { 
		return items.length;
	}
	
	
	/**
	 * A position outside 0 to count() minus one throws ArrayIndexOutOfBoundsException.
	 */
	public Object get(int position) { 
		return items[position];
	}
	
}
