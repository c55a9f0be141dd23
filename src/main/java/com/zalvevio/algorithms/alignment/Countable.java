/*
 * Declares one method that returns an integer count.
 */
package com.zalvevio.algorithms.alignment;

public interface Countable 
{
	public abstract int count();
}
