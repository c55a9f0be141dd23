/*
 * Marks a base pair element: its kind is "Base pair", it serializes through its own value class
 * via the shared writeReplace, and it records itself in the second of the three per-position
 * arrays.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;import com.zalvevio.data.bioinformatics.structure.rnasecondary.BasePairRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

/**
 * A Watson-Crick or wobble base pair closing a helix.
 */
public class BasePairRnaStructureElement extends AbstractRnaStructureElement {

    private static final long serialVersionUID = 1L;

    public BasePairRnaStructureElement() {
    }

    public BasePairRnaStructureElement(int start, int end, int energy, double probability) {
        super(start, end, energy, probability);
    }

    @Override
    protected String getKind() {
        return "Base pair";
    }

    @Override
    protected RnaStructureElementValue createValue() {
        return new BasePairRnaStructureElementValue();
    }

    @Override
    public void addReferenceToStructureLists(RnaStructureElement[] singleInverseStructures, RnaStructureElement[] singleStemInverseStructures,
            RnaStructureElement[] doubleStemInverseStructures) {
        // Fills the stem list only, e.g. start 4 and end 6 set positions 4 and 5, leaving the
        // single-position list untouched.
        fill(singleStemInverseStructures);
    }
}
