/*
 * Roots a structure tree, owns its subunit children and tracks models numbered 1 to highestModel.
 * Adding or choosing a model changes the molecule first, then tells each subunit the same number,
 * so the chains stay on the same model. For serialization the child map is stored as is and, on
 * restore, children are re-parented and the type indexes rebuilt.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.MoleculeValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The root of a structure tree: the chains (subunits) of the molecule. An NMR structure has
 * several models (numbered from 1); one of them is the current model the atoms are read from.
 */
public class Molecule extends StructureNode implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Both start at 1, so a molecule always has at least model 1.
     */
    private int model = 1;
    private int highestModel = 1;

    public Molecule() {
        type = MOLECULE;
    }

    public Molecule(String id) {
        super(null, id, MOLECULE);
    }

    public int getModel() {
        return model;
    }

    public int getHighestModel() {
        return highestModel;
    }

    /**
     * Adds a model after the highest one and makes it the current model.
     */
    public int addModel() {
        // The new model gets the next number and becomes current; with highestModel 1 this gives
        // model 2.
        highestModel++;
        model = highestModel;
        // Each subunit gets the same new model number, so its atoms can be kept per model.
        for (Iterator i = subunits().iterator(); i.hasNext();) {
            ((Subunit) i.next()).addModel(model);
        }
        return model;
    }

    public void setModel(int model) {
        // Only 1 to highestModel is allowed; with highestModel 2, setModel(3) throws "No model 3"
        // and changes nothing.
        if (model < 1 || model > highestModel) {
            throw new IllegalArgumentException("No model " + model);
        }
        this.model = model;
        for (Iterator i = subunits().iterator(); i.hasNext();) {
            ((Subunit) i.next()).setModel(model);
        }
    }

    /**
     * An empty new list when there are no subunit children, so the loops above need no null check.
     */
    private ArrayList subunits() {
        ArrayList list = getChildren(SUBUNIT);
        return list == null ? new ArrayList() : list;
    }

    @Override
    public void verify() throws StructureException {
        // A molecule without children fails before its children are checked.
        if (children.isEmpty()) {
            throw new StructureException("Molecule " + id + " has no chains");
        }
        verifyChildren();
    }

    /**
     * The child map goes in as the same object, along with both model numbers.
     */
    public Object writeReplace() throws ObjectStreamException {
        MoleculeValue value = new MoleculeValue();
        value.id = id;
        value.children = children;
        value.model = model;
        value.highestModel = highestModel;
        value.app = app;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        MoleculeValue value = (MoleculeValue) state;
        id = value.id;
        type = MOLECULE;
        // A missing map becomes an empty HashMap, so the helpers below and verify do not meet
        // null.
        children = value.children == null ? new HashMap() : value.children;
        model = value.model;
        highestModel = value.highestModel;
        app = (NodeAppearance) value.app;
        // Runs after children is assigned, because each helper works on the restored map and
        // parents are not stored in the value.
        restoreState_setChildrensParents(children, this);
        childrenByType = initializeChildrenByType();
        restoreState_splitChildren();
    }
}
