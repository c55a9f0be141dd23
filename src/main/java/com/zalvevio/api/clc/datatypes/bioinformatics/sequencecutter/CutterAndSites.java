/*
 * Holds the restriction hits that one SequenceCutter found on a sequence, together with that
 * sequence's name and length. For serialization, writeReplace copies the four fields into a
 * CutterAndSitesValue and restoreState copies them back, so the two methods must stay in step
 * field by field.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.CutterAndSitesValue;

import java.io.ObjectStreamException;
import java.util.List;

public class CutterAndSites implements Replaceable {

	public String sequenceName;
	public int sequenceLength;
	public SequenceCutter cutter;
	public List<RestrictionHit> positions;

	public CutterAndSites(SequenceCutter cutter, List<RestrictionHit> positions) {
		sequenceName = "";
		// Built without a sequence, the name stays empty and the length is -1.
		sequenceLength = -1;
		this.cutter = cutter; this.positions = positions;
	}

	public CutterAndSites(Sequence sequence, SequenceCutter cutter, List<RestrictionHit> positions) {
		sequenceName = sequence.getName();
		sequenceLength = sequence.getLength();
		this.cutter = cutter; this.positions = positions;
	}

	public void restoreState(Object val) throws ObjectStreamException {
		CutterAndSitesValue cst = (CutterAndSitesValue)val;
		this.cutter = (SequenceCutter)cst.cutter;
		sequenceName = cst.sequenceName;
		sequenceLength = cst.sequenceLength;
		// The list is assigned by reference, not copied, so this instance and the value object
		// share it.
		positions = cst.positions;
	}

	public Object writeReplace() throws ObjectStreamException {
		Object ret = new CutterAndSitesValue();
		CutterAndSitesValue cst = (CutterAndSitesValue)ret;
		cst.sequenceName = sequenceName;
		cst.sequenceLength = sequenceLength;
		cst.cutter = cutter;
		cst.positions = positions;
		return ret;
	}

	public CutterAndSites() {
	}
}
