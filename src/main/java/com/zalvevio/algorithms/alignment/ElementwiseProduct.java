/*
 * Combines node states by multiplying their values entry by entry, treating a null state as the
 * identity. combine returns a new vector, multiplyInto writes into a vector the caller supplies,
 * and adjust multiplies its first argument in place.
 */
package com.zalvevio.algorithms.alignment;

public class ElementwiseProduct
	implements StateCombiner
{
	public NodeState combine(NodeState a, NodeState b)
	{
		if ((a == null) && (b == null))
			return null;
		// Two nulls give null, and one null returns the other state object itself, not a copy.
		if (a == null)
			return b;
		if (b == null)
			return a;
		DoubleVector v1 = (DoubleVector)a;
		DoubleVector v2 = (DoubleVector)b;
		// The first array is copied so neither input is modified; the loop runs over x1's length,
		// so b must be at least as long.
		double[] x1 = (double[])v1.getValues().clone();
		double[] x2 = v2.getValues();
		for (int i = 0; i < x1.length; i++)
		{
			x1[i] *= x2[i];
		}
		return new DoubleVector(x1);
	}
	
	public void multiplyInto(NodeState a, NodeState b, NodeState sum)
	{
		DoubleVector result = (DoubleVector)sum;
		DoubleVector v1 = (DoubleVector)a;
		DoubleVector v2 = (DoubleVector)b;
		double[] r = result.getValues();
		// A null operand makes this copy the other operand into the result unchanged, with r's
		// length bounding the copy.
		if (a == null)
		{
			double[] x = v2.getValues();
			for (int i = 0; i < r.length; i++)
			{
				r[i] = x[i];
			}
			return;
		}
		if (b == null)
		{
			double[] x = v1.getValues();
			for (int i = 0; i < r.length; i++)
			{
				r[i] = x[i];
			}
			return;
		}
		double[] x1 = v1.getValues();
		double[] x2 = v2.getValues();
		for (int i = 0; i < r.length; i++)
		{
			r[i] = (x1[i] * x2[i]);
		}
	}
	
	public void adjust(NodeState add1, NodeState add2)
	{
		DoubleVector v1 = (DoubleVector)add1;
		DoubleVector v2 = (DoubleVector)add2;
		double[] x1 = v1.getValues();
		double[] x2 = v2.getValues();
		for (int i = 0; i < x1.length; i++)
		{
			x1[i] *= x2[i];
		}
	}
}
