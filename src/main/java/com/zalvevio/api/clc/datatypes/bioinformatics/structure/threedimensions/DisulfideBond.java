/*
 * Gives a linkage the disulfide-bond type, label and value class; ends, printing and checks come
 * from the linkage base class.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.bioinformatics.structure.macromolecule.DisulfideBondValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.LinkageValue;

import java.io.ObjectStreamException;

/**
 * A disulfide bridge between two cysteines.
 */
public class DisulfideBond extends AbstractLinkage {

    private static final long serialVersionUID = 1L;

    /**
     * Sets the type, since this constructor passes none to the superclass.
     */
    public DisulfideBond() {
        type = DISULFIDE_BOND;
    }

    /**
     * Registers with both ends through the superclass constructor.
     */
    public DisulfideBond(StructureNode parent, String id, NodeCollection from, NodeCollection to, String description) {
        super(parent, id, DISULFIDE_BOND, from, to, description);
    }

    @Override
    protected String getKind() {
        return "Disulfide bond";
    }

    @Override
    protected LinkageValue createValue() {
        return new DisulfideBondValue();
    }

    @Override
    public void restoreState(Object state) throws ObjectStreamException {
        // The superclass restores no type, so it is set back to DISULFIDE_BOND afterwards.
        super.restoreState(state);
        type = DISULFIDE_BOND;
    }
}
