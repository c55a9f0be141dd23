/*
 * Marks a helix branching off a multi loop as an RNA structure element, giving it a label and
 * value class and choosing which inverse-structure list it is recorded in.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;import com.zalvevio.data.bioinformatics.structure.rnasecondary.MultiLoopBasePairRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

/**
 * A helix branching off a multi loop.
 */
public class MultiLoopBasePairRnaStructureElement extends AbstractRnaStructureElement {

    private static final long serialVersionUID = 1L;

    /**
     * Sets no fields itself; all four values stay as the superclass leaves them.
     */
    public MultiLoopBasePairRnaStructureElement() {
    }

    /**
     * Forwards the four values to the superclass unchanged.
     */
    public MultiLoopBasePairRnaStructureElement(int start, int end, int energy, double probability) {
        super(start, end, energy, probability);
    }

    @Override
    protected String getKind() {
        // Fixed label returned for every instance.
        return "Multi loop branch";
    }

    @Override
    protected RnaStructureElementValue createValue() {
        // A new, empty value object of the matching type on each call.
        return new MultiLoopBasePairRnaStructureElementValue();
    }

    /**
     * Of the three arrays offered, only singleStemInverseStructures is passed to the inherited
     * fill, so a branch helix is entered in the single-stem list alone; the single and double-stem
     * arrays are not touched here.
     */
    @Override
    public void addReferenceToStructureLists(RnaStructureElement[] singleInverseStructures, RnaStructureElement[] singleStemInverseStructures,
            RnaStructureElement[] doubleStemInverseStructures) {
        fill(singleStemInverseStructures);
    }
}
