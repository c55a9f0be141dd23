/*
 * Records one cleavage match: its start in the sequence, the matched length and the protease whose
 * pattern matched.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

public class ProtCleavage {
	public int position;
	public int matchLength;
	public Protease protease;
	public ProtCleavage(int position, int matchLength, Protease protease) {
		this.position = position;
		this.matchLength = matchLength;
		this.protease = protease;
	}

}
