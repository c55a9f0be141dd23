/*
 * Defines an element described as an energy correction, which adds its energy to a structure's
 * total like any other element, records itself in the single-position array and serializes through
 * its own value class.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.data.bioinformatics.structure.rnasecondary.DummyEnergyRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

/**
 * An energy term that belongs to no single structure element.
 */
public class DummyEnergyRnaStructureElement extends AbstractRnaStructureElement {

    private static final long serialVersionUID = 1L;

    public DummyEnergyRnaStructureElement() {
    }

    public DummyEnergyRnaStructureElement(int start, int end, int energy, double probability) {
        super(start, end, energy, probability);
    }

    @Override
    protected String getKind() {
        // Also serves as the feature type and as the prefix of the description.
        return "Energy correction";
    }

    @Override
    protected RnaStructureElementValue createValue() {
        return new DummyEnergyRnaStructureElementValue();
    }

}
