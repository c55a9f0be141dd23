/*
 * Aligners that can report the state index in which their best-scoring cell was found.
 */
package com.zalvevio.algorithms.alignment;

public abstract interface MaxDirectionSource
	extends AlignmentAlgorithm2
{
	public abstract int getMaxDirection();
}
