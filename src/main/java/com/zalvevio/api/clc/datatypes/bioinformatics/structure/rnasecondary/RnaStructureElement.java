/*
 * Common contract for RNA secondary-structure elements: each gives an integer energy contribution,
 * a probability, a region, a feature type, an icon and text descriptions, and is handed three
 * inverse-structure arrays through addReferenceToStructureLists.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import javax.swing.Icon;

public interface RnaStructureElement {
	int getEnergyContribution();
	double getProbability();
	String getDescription();
	String getEnergyContributionDescription(Sequence sequence);
	Region getRegion();
	void addReferenceToStructureLists(RnaStructureElement[] singleInverseStructures, RnaStructureElement[] singleStemInverseStructures, RnaStructureElement[] doubleStemInverseStructures);
	String getFeatureType();
	Icon getIcon();
}
