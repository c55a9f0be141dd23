/*
 * Records one restriction site as a position plus a positive-strand flag, and swaps itself for a
 * RestrictionHitValue when serialized. Equality, hashing and ordering all read the static
 * SequenceCutter.alternateMode flag, so their results change when that flag changes.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionHitValue;

import java.io.ObjectStreamException;

public final class RestrictionHit
implements Replaceable, Comparable<RestrictionHit>
{
	private int pos;
	private boolean isOnPosStrand;

	public RestrictionHit(int pos, boolean isOnPosStrand) {
		this.isOnPosStrand = isOnPosStrand;
		this.pos = pos;
	}

	public boolean equals(Object obj) {
		// The flag is read once, so every check within one call sees the same mode.
		boolean alternateMode = SequenceCutter.alternateMode;
		if (!alternateMode && obj == this) return true;
		if (!alternateMode && 
				(!(obj instanceof RestrictionHit))) return false;
		RestrictionHit oth = (RestrictionHit)obj;

		if (!alternateMode && 
				(this.pos != oth.pos)) return false;
		// in the alternate mode only the positions are compared
		if (alternateMode) return this.pos == oth.pos;
		if (this.isOnPosStrand != oth.isOnPosStrand) return false;
		return true;
	}

	public int hashCode() {
		// The position is shifted left one bit to leave room for the strand bit; for example, pos
		// 5 gives 10, plus 1 for a minus-strand hit in normal mode.
		int readableVariableName = this.pos << 1;
		if (!SequenceCutter.alternateMode) {
			// the strand bit is inverted in the normal mode
			return readableVariableName + (this.isOnPosStrand ? 0 : 1);
		}
		return readableVariableName + (this.isOnPosStrand ? 1 : 0);
	}

	public int compareTo(RestrictionHit oth)
	{
		// Normal mode sorts by ascending position and returns 0 for equal positions whatever the
		// strand; alternate mode sorts by descending position and never returns 0.
		boolean alternateMode = SequenceCutter.alternateMode;
		if(!alternateMode && 
				(oth.pos == this.pos)) return 0;
		if(alternateMode) return oth.pos < this.pos ? -1 : 1;
		if (this.pos < oth.pos) return -1;
		return 1;
	}

	public boolean isOnPosStrand() {
		return this.isOnPosStrand;
	}

	public int getPos() {
		return this.pos;
	}

	public String toString() {
		// For example, position 42 on the minus strand prints as -42.
		return (this.isOnPosStrand ? "" : "-") + this.pos;
	}

	public Object writeReplace() throws ObjectStreamException {
		Object ret = new RestrictionHitValue();
		((RestrictionHitValue)ret).pos = this.pos;
		((RestrictionHitValue)ret).isOnPosStrand = this.isOnPosStrand;
		return ret;
	}

	public void restoreState(Object state) throws ObjectStreamException {
		RestrictionHitValue val = (RestrictionHitValue)state;
		this.pos = val.pos;
		this.isOnPosStrand = val.isOnPosStrand;
	}

	public RestrictionHit() {
	}
}
