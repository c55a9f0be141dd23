/*
 * Marks a nucleotide in the exterior loop as an RNA structure element with its own label and value
 * class; list registration is inherited unchanged.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.data.bioinformatics.structure.rnasecondary.NonstructuralNucleotideRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

/**
 * A nucleotide outside every loop and helix (in the exterior loop).
 */
public class NonstructuralNucleotideRnaStructureElement extends AbstractRnaStructureElement {

    private static final long serialVersionUID = 1L;

    /**
     * Sets no fields itself; the superclass keeps its defaults.
     */
    public NonstructuralNucleotideRnaStructureElement() {
    }

    /**
     * Forwards start, end, energy and probability to the superclass unchanged.
     */
    public NonstructuralNucleotideRnaStructureElement(int start, int end, int energy, double probability) {
        super(start, end, energy, probability);
    }

    @Override
    protected String getKind() {
        // The label reads as a plain unpaired nucleotide even though the class covers only
        // exterior-loop nucleotides.
        return "Unpaired nucleotide";
    }

    @Override
    protected RnaStructureElementValue createValue() {
        // A new, empty value object of the matching type on each call.
        return new NonstructuralNucleotideRnaStructureElementValue();
    }

}
