/*
 * Declares a holder that gets and sets one Fragment2.
 */
package com.zalvevio.algorithms.alignment;

public interface FragmentHolder 
{
	void setFragment(Fragment2 frag);

	Fragment2 getFragment();
}
