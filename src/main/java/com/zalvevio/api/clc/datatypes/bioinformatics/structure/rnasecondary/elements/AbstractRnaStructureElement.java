package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.AtomicRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

import java.io.ObjectStreamException;
import java.text.DecimalFormat;

import javax.swing.Icon;

/**
 * Common part of the elements of an RNA secondary structure: the positions [start, end) they
 * cover, their free energy contribution (in 0.1 kcal/mol) and the probability of the element.
 */
abstract class AbstractRnaStructureElement implements AtomicRnaStructureElement {

    private static final long serialVersionUID = 1L;

    protected int start;
    protected int end;
    protected int energy;
    protected double probability;

    protected AbstractRnaStructureElement() {
    }

    protected AbstractRnaStructureElement(int start, int end, int energy, double probability) {
        this.start = start;
        this.end = end;
        this.energy = energy;
        this.probability = probability;
    }

    /** The name of the kind of element, used as description and feature type. */
    protected abstract String getKind();

    /** A fresh value object of the element's own value class. */
    protected abstract RnaStructureElementValue createValue();

    public int getEnergyContribution() {
        return energy;
    }

    public double getProbability() {
        return probability;
    }

    public String getDescription() {
        // Shown 1-based and inclusive: start 4 and end 10 read "Hairpin loop 5..10".
        return getKind() + " " + (start + 1) + ".." + end;
    }

    public String getEnergyContributionDescription(Sequence sequence) {
        // Energy is held in tenths: -21 prints as "-2.1 kcal/mol". DecimalFormat uses the default
        // locale's decimal separator.
        return getDescription() + ": " + new DecimalFormat("0.0").format(energy / 10.0) + " kcal/mol";
    }

    /**
     * For elements whose energy is shared with a colocation (e.g. coaxial stacking): the element's
     * energy, naming the colocation.
     */
    public String getEnergyContributionForColocation(com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation colocation, Sequence sequence) {
        return getEnergyContributionDescription(sequence) + " (in " + colocation.getDescription() + ")";
    }

    public Region getRegion() {
        return new Region(start, end);
    }

    /**
     * Records this element at each position it covers, in the list of single position elements.
     */
    public void addReferenceToStructureLists(RnaStructureElement[] singleInverseStructures, RnaStructureElement[] singleStemInverseStructures,
            RnaStructureElement[] doubleStemInverseStructures) {
        // By default an element fills the single-position list; subclasses override this to fill a
        // stem list instead.
        fill(singleInverseStructures);
    }

    protected void fill(RnaStructureElement[] inverse) {
        // Clamps to the array: a negative start begins at 0, and positions at or past the array
        // length are skipped.
        for (int i = Math.max(0, start); i < end && i < inverse.length; i++) {
            inverse[i] = this;
        }
    }

    public String getFeatureType() {
        return getKind();
    }

    public Icon getIcon() {
        return null;
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy: fields are copied as they are, so reference fields such as a
            // colocated list are shared with the clone.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        // The subclass picks the value class, so the written value keeps the element's kind.
        RnaStructureElementValue value = createValue();
        value.start = start;
        value.end = end;
        value.energy = energy;
        value.probability = probability;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        RnaStructureElementValue value = (RnaStructureElementValue) state;
        start = value.start;
        end = value.end;
        energy = value.energy;
        probability = value.probability;
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
