/*
 * Extends a residue with the heterogen type and an optional long name, which falls back to the
 * short name when absent; serialization reuses the residue's fill and restore helpers and adds
 * only the long name.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.bioinformatics.structure.macromolecule.HeterogenValue;

import java.io.ObjectStreamException;

/**
 * A group that is no standard residue: a ligand, ion, water or modified residue, named by its
 * het code.
 */
public class Heterogen extends Residue {

    private static final long serialVersionUID = 1L;

    private String longName;

    public Heterogen() {
    }

    /**
     * The parameters come in a different order from the Residue constructor it calls: id, name,
     * parent here against parent, id, name there.
     */
    public Heterogen(String id, String name, Subunit parent, String insertionCode, String longName) {
        super(parent, id, name);
        this.type = HETEROGEN;
        // A null or empty code leaves whatever insertion code Residue set in place.
        if (insertionCode != null && insertionCode.length() > 0) {
            this.insertioncode = insertionCode;
        }
        this.longName = longName;
    }

    @Override
    public String getLongName() {
        // A missing or empty long name gives the short name, so the result is never null unless
        // name is.
        return longName == null || longName.length() == 0 ? name : longName;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        HeterogenValue value = new HeterogenValue();
        // The inherited residue fields are filled first; only longName is added here.
        fill(value);
        value.longName = longName;
        return value;
    }

    @Override
    public void restoreState(Object state) throws ObjectStreamException {
        HeterogenValue value = (HeterogenValue) state;
        // Restores the residue part with the HETEROGEN type, then the long name.
        restore(value, HETEROGEN);
        longName = value.longName;
    }
}
