/*
 * Marks one kind of RNA secondary-structure element, an interior loop or bulge, with its own text
 * label and value class; start, end, energy and probability are handled by the superclass.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.data.bioinformatics.structure.rnasecondary.InteriorLoopOrBulgeMinimumRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

/**
 * An interior loop or a bulge between two helices.
 */
public class InteriorLoopOrBulgeMinimumRnaStructureElement extends AbstractRnaStructureElement {

    private static final long serialVersionUID = 1L;

    /**
     * Sets no fields itself; all four values stay as the superclass leaves them.
     */
    public InteriorLoopOrBulgeMinimumRnaStructureElement() {
    }

    /**
     * Passes start, end, energy and probability to the superclass unchanged; energy is an int
     * here, probability a double.
     */
    public InteriorLoopOrBulgeMinimumRnaStructureElement(int start, int end, int energy, double probability) {
        super(start, end, energy, probability);
    }

    @Override
    protected String getKind() {
        // The same fixed label for every instance, whatever its positions or energy.
        return "Interior loop or bulge";
    }

    @Override
    protected RnaStructureElementValue createValue() {
        // Returns a new, empty value object of the matching type on each call; nothing here fills
        // it.
        return new InteriorLoopOrBulgeMinimumRnaStructureElementValue();
    }

}
