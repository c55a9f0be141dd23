/*
 * Wraps a double array as a node state and gives it value-based equality, hashing and copying.
 * clone and copy produce an independent array, while copyFrom overwrites this vector's existing
 * array in place, so the source must be at least as long.
 */
package com.zalvevio.algorithms.alignment;

import java.util.Arrays;

public class DoubleVector
	implements NodeState
{
	private double[] values;
	
	public DoubleVector(double[] p)
	{
		values = p;
	}
	
	public double[] getValues()
	{
		return values;
	}
	
	@Override
	public int hashCode()
	{
		return Arrays.hashCode(values);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null) {
			return false;
		}
		DoubleVector v = (DoubleVector)obj;
		if (v.values.length != values.length) {
			return false;
		}
		for (int i = 0; i < values.length; i++)
		{
			double a = values[i];
			double b = v.values[i];
			// Elements are compared with > and ==, so any NaN entry makes two vectors unequal.
			int cmp = a > b ? 1 : a == b ? 0 : -1;
			if (cmp != 0) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public String toString()
	{
		String s = "";
		for (int i = 0; i < values.length; i++)
		{
			s = s + " " + values[i];
		}
		return s;
	}
	
	@Override
	public DoubleVector clone()
	{
		DoubleVector v = null;
		try
		{
			v = (DoubleVector)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		// This replaces the array that the shallow clone shares, so later writes to either vector
		// do not affect the other.
		v.values = ((double[])values.clone());
		return v;
	}
	
	public void copyFrom(NodeState source)
	{
		double[] v = ((DoubleVector)source).getValues();
		for (int i = 0; i < values.length; i++) {
			values[i] = v[i];
		}
	}
	
	public NodeState copy()
	{
		return clone();
	}
}
