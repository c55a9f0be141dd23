package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import java.util.ArrayList;

/**
 * The verifiable interface should be implemented for objects that wish
 * to do modification and other potential validating type actions
 */
public interface Verifiable {
	/**
	 * Returns a list of verifiable items that this object expected
	 * to be verified together with itself.
	 */
	public  ArrayList getVerifiableElements();
	/**
	 * This method checks if this object is in a valid state. If the object is
	 * not in a valid state then a StructureException should be thrown with
	 * the description of the invalid state
	 */
	public void verify() throws StructureException ;
}
