/*
 * Defines the dangling nucleotide element, which can be attached to a colocation, reports its kind
 * as "Dangling nucleotide" and serializes through its own value class; it keeps the inherited
 * behaviour of recording itself in the single-position array.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.data.bioinformatics.structure.rnasecondary.DanglingNucleotideRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

/**
 * An unpaired nucleotide stacking on the end of a helix.
 */
public class DanglingNucleotideRnaStructureElement extends AbstractRnaStructureElement implements com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocatable {

    private static final long serialVersionUID = 1L;

    public DanglingNucleotideRnaStructureElement() {
    }

    public DanglingNucleotideRnaStructureElement(int start, int end, int energy, double probability) {
        super(start, end, energy, probability);
    }

    @Override
    protected String getKind() {
        return "Dangling nucleotide";
    }

    @Override
    protected RnaStructureElementValue createValue() {
        // Chosen by the shared writeReplace, which then copies the common fields into it.
        return new DanglingNucleotideRnaStructureElementValue();
    }

}
