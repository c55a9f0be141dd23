/*
 * Marks the penalty for a helix ending in a non-G-C pair as an RNA structure element, with its own
 * label and value class, and records it in the single-stem inverse-structure list.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;import com.zalvevio.data.bioinformatics.structure.rnasecondary.TerminalNonGCBasePairRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

/**
 * The penalty for a helix that ends in a base pair other than G-C.
 */
public class TerminalNonGCBasePairRnaStructureElement extends AbstractRnaStructureElement {

    private static final long serialVersionUID = 1L;

    /**
     * Sets no fields itself; the superclass keeps its defaults.
     */
    public TerminalNonGCBasePairRnaStructureElement() {
    }

    /**
     * Forwards start, end, energy and probability to the superclass unchanged.
     */
    public TerminalNonGCBasePairRnaStructureElement(int start, int end, int energy, double probability) {
        super(start, end, energy, probability);
    }

    @Override
    protected String getKind() {
        // Fixed label, the same for every instance.
        return "Terminal non-GC base pair";
    }

    @Override
    protected RnaStructureElementValue createValue() {
        // A new, empty value object of the matching type on each call.
        return new TerminalNonGCBasePairRnaStructureElementValue();
    }

    /**
     * Only singleStemInverseStructures goes to the inherited fill, matching the multi-loop branch
     * element; the other two arrays are untouched.
     */
    @Override
    public void addReferenceToStructureLists(RnaStructureElement[] singleInverseStructures, RnaStructureElement[] singleStemInverseStructures,
            RnaStructureElement[] doubleStemInverseStructures) {
        fill(singleStemInverseStructures);
    }
}
