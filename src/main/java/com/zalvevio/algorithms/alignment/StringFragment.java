/*
 * Wraps a string as a Fragment2, with ordering, equality, hash code and text all taken from that
 * string.
 */
package com.zalvevio.algorithms.alignment;

public class StringFragment implements Fragment2
{
	private String value;
	
	public StringFragment(String value)
	{
		this.value = value;
	}

	public Fragment2 append(Fragment2 other)
	{
		// Concatenates the other fragment's toString text, so "ab" appended with "c" gives a new
		// fragment "abc".
		Fragment2 al = new StringFragment((value + other));
		return al;
	}

	public int compareTo(Fragment2 other)
	{
		StringFragment onew = (StringFragment)other;
		return this.value.compareTo(onew.value);
	}

	public int hashCode()
	{
		return value.hashCode();
	}

	public boolean equals(Object other)
	{
		StringFragment frag = (StringFragment)other;
		return value.equals(frag.value);
	}

    public String toString() {
		return value;
	}
}
