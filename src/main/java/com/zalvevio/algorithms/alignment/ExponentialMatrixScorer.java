/*
 * Propagates a node state's values through a matrix exponential for a given time. updateTime
 * recomputes the exponential only when the time changes and reports whether it did. transform and
 * update then multiply the current matrix by the state's values, so updateTime must be called
 * first. The constructors take either a matrix, whose exponentiator is used, or an exponentiator
 * directly.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.MatrixExponentiator;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

public class ExponentialMatrixScorer
	implements StateOperator
{
	public Matrix exponentialMatrix = null;
	private MatrixExponentiator exponentiator = null;
	/**
	 * NaN compares unequal to every value, so the first updateTime call always computes the
	 * matrix.
	 */
	protected double time = Double.NaN;
	public static int controlFlag;
	
	public ExponentialMatrixScorer() {}
	
	public ExponentialMatrixScorer(Matrix m)
	{
		this.exponentiator = m.getExponentiator();
	}
	
	public ExponentialMatrixScorer(MatrixExponentiator e)
	{
		this.exponentiator = e;
	}
	
	public boolean updateTime(double t)
	{
		if (this.time != t)
		{
			this.time = t;
			// For example, calling updateTime(0.5) twice computes the exponential once and returns
			// true, then false.
			this.exponentialMatrix = this.exponentiator.exponential(t);
			return true;
		}
		return false;
	}
	
	public double getTime()
	{
		return this.time;
	}
	
	public Matrix buildMatrix(double[][] rates, double[] substitutionProbabilities)
	{
		return null;
	}
	
	public void setMatrix(Matrix m) {}
	
	public double entry(int i, int j)
	{
		return 0.0D;
	}
	
	public double rate(int i)
	{
		return 0.0D;
	}
	
	public void init() {}
	
	public void dispose() {}
	
	public void release() {}
	
	public NodeState transform(NodeState state)
	{
		if (state == null) {
			return null;
		}
		DoubleVector source = (DoubleVector)state;
		// The matrix-vector product goes into a new vector, and the input state is left unchanged.
		double[] product = this.exponentialMatrix.product(source.getValues()).toArray();
		DoubleVector result = new DoubleVector(product);
		return result;
	}
	
	public void update(NodeState target, NodeState scratchSpace)
	{
		// The product is written into scratchSpace's existing array instead of a new allocation,
		// and this path needs the matrix to be a SimpleMatrix.
		DoubleVector source = (DoubleVector)target;
		DoubleVector result = (DoubleVector)scratchSpace;
		((SimpleMatrix)this.exponentialMatrix).product(source.getValues(), result.getValues());
	}
	
	public void update(NodeState state, NodeState operator, double branchLength1, double branchLength2) {}
}
