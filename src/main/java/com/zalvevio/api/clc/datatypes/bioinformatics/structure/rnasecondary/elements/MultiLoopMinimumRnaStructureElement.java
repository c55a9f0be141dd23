/*
 * Marks the closing penalty of a multi loop as an RNA structure element with its own label and
 * value class; it does not override addReferenceToStructureLists, so it keeps the superclass
 * behaviour there.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.data.bioinformatics.structure.rnasecondary.MultiLoopMinimumRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

/**
 * The closing penalty of a multi loop.
 */
public class MultiLoopMinimumRnaStructureElement extends AbstractRnaStructureElement {

    private static final long serialVersionUID = 1L;

    /**
     * Sets no fields itself; the superclass keeps its defaults.
     */
    public MultiLoopMinimumRnaStructureElement() {
    }

    /**
     * Forwards start, end, energy and probability to the superclass unchanged.
     */
    public MultiLoopMinimumRnaStructureElement(int start, int end, int energy, double probability) {
        super(start, end, energy, probability);
    }

    @Override
    protected String getKind() {
        // Fixed label, the same for every instance.
        return "Multi loop";
    }

    @Override
    protected RnaStructureElementValue createValue() {
        // A new, empty value object of the matching type on each call.
        return new MultiLoopMinimumRnaStructureElementValue();
    }

}
