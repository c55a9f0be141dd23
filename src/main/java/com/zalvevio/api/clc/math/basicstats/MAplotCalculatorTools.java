/*
 * Turns paired values into A and M values, where A is the mean of the pair and M is y minus x; for
 * x=2, y=4 this gives A=3, M=2. The pairs are then sorted, and the optional names are reordered
 * the same way.
 */
package com.zalvevio.api.clc.math.basicstats;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;

public final class MAplotCalculatorTools {

	/**
	 * Intentionally restricted!
	 */
	private MAplotCalculatorTools() {
	}
	
	
	public static AMvalues createAMValues( double [] valsX, 
	                                                   double [] valsY, 
	                                                   String [] names   ) throws IllegalArgumentException {
		// Unequal lengths are rejected here, with an empty message, so the loop below can index
		// both arrays safely.
		if (valsX.length!=valsY.length) throw new IllegalArgumentException( errorMessage );
		DoubleDouble [] AsAndMs = new DoubleDouble[valsY.length];
		for (int i=0; i<AsAndMs.length; i++) {
			AsAndMs[i] = new DoubleDouble( 0.5*(valsX[i]+valsY[i]), valsY[i]-valsX[i] );
		}
		Permutation p = PermutationTools.getSortingPermutation( AsAndMs );
		p.permute( AsAndMs );
		double [] As = new double[AsAndMs.length];
		double [] Ms = new double[AsAndMs.length];
		for (int i=0; i<AsAndMs.length; i++) {
			As[i] = AsAndMs[i].d1;
			Ms[i] = AsAndMs[i].d2;
		}
		String [] rowNames = null;
		// A null names array gives null row names in the result.
		if (names!=null) rowNames = (String[])p.getPermuted( names );
		return new AMvalues( As, Ms, rowNames );
	}
	
	
	
	
	
	
	
	
	private static final String errorMessage = "".intern();
	
	
}
