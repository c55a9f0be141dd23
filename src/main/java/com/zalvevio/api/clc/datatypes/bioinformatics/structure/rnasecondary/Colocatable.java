/*
 * Structure element that reports, as text, its energy contribution within a given colocation for a
 * sequence.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

public interface Colocatable extends RnaStructureElement {
	String getEnergyContributionForColocation(Colocation colocation, Sequence sequence);
}
