/*
 * Defines the hairpin loop element, labelled "Hairpin loop", which records itself in the
 * single-position array and serializes through its own value class chosen by createValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.data.bioinformatics.structure.rnasecondary.HairpinLoopRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

/**
 * A hairpin loop closed by a base pair.
 */
public class HairpinLoopRnaStructureElement extends AbstractRnaStructureElement {

    private static final long serialVersionUID = 1L;

    public HairpinLoopRnaStructureElement() {
    }

    public HairpinLoopRnaStructureElement(int start, int end, int energy, double probability) {
        super(start, end, energy, probability);
    }

    @Override
    protected String getKind() {
        return "Hairpin loop";
    }

    @Override
    protected RnaStructureElementValue createValue() {
        // Picked by the shared writeReplace before it copies start, end, energy and probability.
        return new HairpinLoopRnaStructureElementValue();
    }

}
