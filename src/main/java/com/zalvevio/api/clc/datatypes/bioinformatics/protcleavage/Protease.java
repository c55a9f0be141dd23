/*
 * Holds a protease's display name, its cleavage pattern as a regular expression and an integer cut
 * offset that getCuts compares against match ends.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

public class Protease {
	private int cut;
	private String regEx;
	private String name;

	public Protease(String pName, int pCut, String pRegEx) {
		name = pName;
		cut = pCut;
		regEx = pRegEx;
	}

	public int getCut() {
		return cut;
	}

	public String getRegEx() {
		return regEx;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

}
