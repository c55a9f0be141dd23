/*
 * Links two atoms as one bond with an order, uses their ids joined by a hyphen as its id, and
 * converts to and from a stored value for serialization.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.BondValue;

import java.io.ObjectStreamException;

/**
 * A covalent bond between two atoms, with its order (1 single, 2 double, 3 triple).
 */
public class Bond extends StructureNode implements Replaceable {

    private static final long serialVersionUID = 1L;

    private Atom atom1;
    private Atom atom2;
    /**
     * Starts at 1; the constructor takes any int without checking it.
     */
    private int order = 1;

    public Bond() {
    }

    public Bond(StructureNode parent, Atom atom1, Atom atom2, int order) {
        // The id comes from both atom ids, so atoms 12 and 13 give "12-13"; a null atom throws
        // NullPointerException before anything is stored.
        super(parent, atom1.getId() + "-" + atom2.getId(), BOND);
        this.atom1 = atom1;
        this.atom2 = atom2;
        this.order = order;
    }

    public Atom getAtom1() {
        return atom1;
    }

    public Atom getAtom2() {
        return atom2;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Id, atoms and order are copied; the atoms go in as references.
     */
    public Object writeReplace() throws ObjectStreamException {
        BondValue value = new BondValue();
        value.id = id;
        value.atom1 = atom1;
        value.atom2 = atom2;
        value.order = order;
        return value;
    }

    /**
     * type is set here because the no-argument constructor leaves it unset.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        BondValue value = (BondValue) state;
        id = value.id;
        type = BOND;
        atom1 = (Atom) value.atom1;
        atom2 = (Atom) value.atom2;
        order = value.order;
        childrenByType = initializeChildrenByType();
    }
}
