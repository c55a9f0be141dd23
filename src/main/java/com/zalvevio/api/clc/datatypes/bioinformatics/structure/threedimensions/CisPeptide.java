/*
 * Gives a linkage the cis-peptide type, label and value class; everything else is inherited from
 * the linkage base class.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.bioinformatics.structure.macromolecule.CisPeptideValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.LinkageValue;

import java.io.ObjectStreamException;

/**
 * A peptide bond in cis conformation between two residues.
 */
public class CisPeptide extends AbstractLinkage {

    private static final long serialVersionUID = 1L;

    /**
     * Sets the type, since this constructor passes none to the superclass.
     */
    public CisPeptide() {
        type = CIS_PEPTIDE;
    }

    /**
     * Registers with both ends through the superclass constructor.
     */
    public CisPeptide(StructureNode parent, String id, NodeCollection from, NodeCollection to, String description) {
        super(parent, id, CIS_PEPTIDE, from, to, description);
    }

    @Override
    protected String getKind() {
        return "Cis peptide";
    }

    @Override
    protected LinkageValue createValue() {
        return new CisPeptideValue();
    }

    /**
     * The superclass restores no type, so it is set back to CIS_PEPTIDE afterwards.
     */
    @Override
    public void restoreState(Object state) throws ObjectStreamException {
        super.restoreState(state);
        type = CIS_PEPTIDE;
    }
}
