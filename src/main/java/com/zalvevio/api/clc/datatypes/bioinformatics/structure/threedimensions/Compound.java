/*
 * Holds what a set of chains is: molecule name, chain ids, EC number and description. It converts
 * to and from a stored value and prints a one-line summary; it is no structure node.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.CompoundValue;

import java.io.ObjectStreamException;

/**
 * What a chain is (a COMPND record): the molecule name, the chains it forms and its EC number.
 */
public class Compound implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String moleculeName;
    /**
     * Ids of the chains this compound forms; the array passed in is kept, not copied.
     */
    private String[] chains;
    private String ecNumber;
    private String description;

    public Compound() {
    }

    public Compound(String moleculeName, String[] chains, String ecNumber, String description) {
        this.moleculeName = moleculeName;
        this.chains = chains;
        this.ecNumber = ecNumber;
        this.description = description;
    }

    public String getMoleculeName() {
        return moleculeName;
    }

    /**
     * Returns the stored array itself, so writes by callers change this compound.
     */
    public String[] getChains() {
        return chains;
    }

    public String getEcNumber() {
        return ecNumber;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Copies all four fields; the chains array goes in as the same object.
     */
    public Object writeReplace() throws ObjectStreamException {
        CompoundValue value = new CompoundValue();
        value.moleculeName = moleculeName;
        value.chains = chains;
        value.ecNumber = ecNumber;
        value.description = description;
        return value;
    }

    /**
     * Assigns the four fields straight from the value; nothing else needs rebuilding.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        CompoundValue value = (CompoundValue) state;
        moleculeName = value.moleculeName;
        chains = value.chains;
        ecNumber = value.ecNumber;
        description = value.description;
    }

    public String makeText(String indent) {
        return indent + "Compound: " + moleculeName + (ecNumber == null ? "" : " (EC " + ecNumber + ")") + "\n";
    }
}
