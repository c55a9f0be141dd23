package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * One secondary structure of an RNA sequence: its elements, its free energy (in 0.1 kcal/mol, the
 * sum of the elements' contributions) and its probability.
 */
public class RnaStructure implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String name;
    private List<RnaStructureElement> elements = new ArrayList<RnaStructureElement>();
    private double probability;

    public RnaStructure() {
    }

    public RnaStructure(String name, List<RnaStructureElement> elements, double probability) {
        this.name = name;
        // Copies the element list so the caller's later changes do not alter this structure.
        this.elements = new ArrayList<RnaStructureElement>(elements);
        this.probability = probability;
    }

    public String getName() {
        return name;
    }

    public List<RnaStructureElement> getElements() {
        return elements;
    }

    /**
     * Recomputed on every call from the elements, in 0.1 kcal/mol: contributions -33 and 12 give
     * -21, that is -2.1 kcal/mol.
     */
    public int getEnergy() {
        int energy = 0;
        for (RnaStructureElement e : elements) {
            energy += e.getEnergyContribution();
        }
        return energy;
    }

    public double getProbability() {
        return probability;
    }

    /**
     * @return per position of a sequence of the given length the element covering it, for single
     *         positions, for base pairs and for stacked pairs
     */
    public RnaStructureElement[][] getInverseStructures(int length) {
        // Row 0 holds single positions, row 1 base pairs and row 2 stacked pairs. Positions no
        // element covers stay null, and a later element overwrites an earlier one at the same
        // position.
        RnaStructureElement[][] inverse = new RnaStructureElement[3][length];
        for (RnaStructureElement e : elements) {
            e.addReferenceToStructureLists(inverse[0], inverse[1], inverse[2]);
        }
        return inverse;
    }

    public Object writeReplace() throws ObjectStreamException {
        RnaStructureValue value = new RnaStructureValue();
        value.name = name;
        value.elements = elements;
        // The energy is written as computed; restoreState does not read it back, since getEnergy
        // derives it again.
        value.energy = getEnergy();
        value.probability = probability;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        RnaStructureValue value = (RnaStructureValue) state;
        name = value.name;
        // Copies the restored list; a null list in the value throws.
        elements = new ArrayList<RnaStructureElement>((List<RnaStructureElement>) value.elements);
        probability = value.probability;
    }
}
