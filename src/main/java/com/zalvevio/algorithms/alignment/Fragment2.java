/*
 * Declares a comparable fragment that appends another fragment and returns a fragment.
 */
package com.zalvevio.algorithms.alignment;

public interface Fragment2 extends Comparable<Fragment2>
{
	public abstract Fragment2 append(Fragment2 frag);
}
