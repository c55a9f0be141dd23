/*
 * Adds a settable fragment label to a double vector; equality and hashing still use only the
 * values.
 */
package com.zalvevio.algorithms.alignment;

public class LabeledDoubleVector
	extends DoubleVector
	implements FragmentHolder
{
	private Fragment2 label;
	
	public LabeledDoubleVector(double[] values)
	{
		super(values);
	}
	
	public void setFragment(Fragment2 fragment)
	{
		this.label = fragment;
	}
	
	public Fragment2 getFragment()
	{
		return this.label;
	}
}
