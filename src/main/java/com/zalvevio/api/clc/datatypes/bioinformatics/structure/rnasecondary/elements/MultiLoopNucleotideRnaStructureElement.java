/*
 * Marks one unpaired nucleotide inside a multi loop as an RNA structure element with its own label
 * and value class; it inherits addReferenceToStructureLists unchanged.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.data.bioinformatics.structure.rnasecondary.MultiLoopNucleotideRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

/**
 * An unpaired nucleotide in a multi loop.
 */
public class MultiLoopNucleotideRnaStructureElement extends AbstractRnaStructureElement {

    private static final long serialVersionUID = 1L;

    /**
     * Sets no fields itself; the superclass keeps its defaults.
     */
    public MultiLoopNucleotideRnaStructureElement() {
    }

    /**
     * Forwards start, end, energy and probability to the superclass unchanged.
     */
    public MultiLoopNucleotideRnaStructureElement(int start, int end, int energy, double probability) {
        super(start, end, energy, probability);
    }

    @Override
    protected String getKind() {
        // Fixed label, the same for every instance.
        return "Multi loop nucleotide";
    }

    @Override
    protected RnaStructureElementValue createValue() {
        // A new, empty value object of the matching type on each call.
        return new MultiLoopNucleotideRnaStructureElementValue();
    }

}
