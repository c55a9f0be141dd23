/*
 * Models a coaxial stacking element that also acts as a colocation, keeping a list of the
 * colocatable elements that share its energy. It records itself in the third per-position array,
 * and extends the shared serialization by adding the colocated list to the value object after the
 * common fields.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocatable;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.Colocation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureElement;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.CoaxialInteractionRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureElementValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Two helices stacking coaxially; the stackings and dangling nucleotides taking part are its
 * colocated elements.
 */
public class CoaxialInteractionRnaStructureElement extends AbstractRnaStructureElement implements Colocation {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty and grows through addColocatedElement; duplicates are kept as added.
     */
    private List<Colocatable> colocated = new ArrayList<Colocatable>();

    public CoaxialInteractionRnaStructureElement() {
    }

    public CoaxialInteractionRnaStructureElement(int start, int end, int energy, double probability) {
        super(start, end, energy, probability);
    }

    @Override
    protected String getKind() {
        return "Coaxial stacking";
    }

    @Override
    protected RnaStructureElementValue createValue() {
        return new CoaxialInteractionRnaStructureElementValue();
    }

    /**
     * Returns the internal list, so changes made through it alter this element.
     */
    public List<Colocatable> getColocatedElements() {
        return colocated;
    }

    public void addColocatedElement(Colocatable colocatable) {
        colocated.add(colocatable);
    }

    @Override
    public void addReferenceToStructureLists(RnaStructureElement[] singleInverseStructures, RnaStructureElement[] singleStemInverseStructures,
            RnaStructureElement[] doubleStemInverseStructures) {
        // Fills only the third array, e.g. start 2 and end 5 mark positions 2 to 4.
        fill(doubleStemInverseStructures);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        RnaStructureElementValue value = (RnaStructureElementValue) super.writeReplace();
        value.colocated = colocated;
        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        // Common fields first, then the list; a missing list becomes empty, so
        // getColocatedElements returns a non-null list after restore.
        super.restoreState(state);
        List<Colocatable> list = (List<Colocatable>) ((RnaStructureElementValue) state).colocated;
        colocated = list == null ? new ArrayList<Colocatable>() : new ArrayList<Colocatable>(list);
    }
}
