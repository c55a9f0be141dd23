/*
 * Wraps a double array as a hash key. Equality compares the array contents element by element. The
 * hash comes from a list of boxed values built once in the constructor. The array is kept by
 * reference and not copied.
 */
package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyValue {

	private List listArray;
	private double[] array;

	public KeyValue(double[] a) {
		final int debug = NewHmmState.loopExitFlag;
		int i;
		array = a;
		listArray = new ArrayList();
		if (a != null) {
			i = 0;
			while (i < a.length) {
				listArray.add(new Double(a[i]));
				i++;
				if (debug != 0)
					break;
			}
		}
	}

	public boolean equals(Object o) {
		double[] a = ((KeyValue)o).array;
		return Arrays.equals(array, a);
	}

	public int hashCode() {
		return listArray.hashCode();
	}

}
