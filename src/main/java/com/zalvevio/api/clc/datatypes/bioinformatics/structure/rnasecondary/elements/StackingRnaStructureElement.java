/*
 * Marks the stacking of one base pair on the next as an RNA structure element, with its own label
 * and value class, and records it in the double-stem inverse-structure list. Among the element
 * classes in this package shown here, it is the only one that also implements Colocatable.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;import com.zalvevio.data.bioinformatics.structure.rnasecondary.StackingRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

/**
 * Two stacked base pairs: the energy of one base pair stacking on the next in a helix.
 */
public class StackingRnaStructureElement extends AbstractRnaStructureElement implements com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocatable {

    private static final long serialVersionUID = 1L;

    /**
     * Sets no fields itself; the superclass keeps its defaults.
     */
    public StackingRnaStructureElement() {
    }

    /**
     * Forwards start, end, energy and probability to the superclass unchanged.
     */
    public StackingRnaStructureElement(int start, int end, int energy, double probability) {
        super(start, end, energy, probability);
    }

    @Override
    protected String getKind() {
        // Fixed label, the same for every instance.
        return "Stacking";
    }

    @Override
    protected RnaStructureElementValue createValue() {
        // A new, empty value object of the matching type on each call.
        return new StackingRnaStructureElementValue();
    }

    /**
     * Only doubleStemInverseStructures goes to the inherited fill, since a stack spans two base
     * pairs; the single and single-stem arrays are left untouched, unlike the branch and
     * terminal-pair elements, which use the single-stem array.
     */
    @Override
    public void addReferenceToStructureLists(RnaStructureElement[] singleInverseStructures, RnaStructureElement[] singleStemInverseStructures,
            RnaStructureElement[] doubleStemInverseStructures) {
        fill(doubleStemInverseStructures);
    }
}
