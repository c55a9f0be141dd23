/*
 * Gives a general covalent link the linkage type and label; unlike its sibling subclasses it
 * stores itself as the base value class.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.bioinformatics.structure.macromolecule.LinkageValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.LinkageValue;

import java.io.ObjectStreamException;

/**
 * A covalent link between two residues or heterogens (a LINK record).
 */
public class Linkage extends AbstractLinkage {

    private static final long serialVersionUID = 1L;

    /**
     * Sets the type, since this constructor passes none to the superclass.
     */
    public Linkage() {
        type = LINKAGE;
    }

    public Linkage(StructureNode parent, String id, NodeCollection from, NodeCollection to, String description) {
        super(parent, id, LINKAGE, from, to, description);
    }

    @Override
    protected String getKind() {
        return "Linkage";
    }

    @Override
    protected LinkageValue createValue() {
        // The base LinkageValue itself, not a subclass.
        return new LinkageValue();
    }

    @Override
    public void restoreState(Object state) throws ObjectStreamException {
        // The superclass restores no type, so it is set back to LINKAGE afterwards.
        super.restoreState(state);
        type = LINKAGE;
    }
}
