/*
 * Models a site as a list of residue collections that also keeps each residue linked back to it;
 * it prints itself, fails verification when empty and converts to and from a stored value for
 * serialization.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ActiveSiteValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A site of a structure (a SITE record): the residues that form it.
 */
public class ActiveSite extends StructureNode implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Raw list of NodeCollection objects, added only through addResidue in this class.
     */
    private ArrayList residues = new ArrayList();

    public ActiveSite() {
        // The type is set here because this constructor does not call the superclass with
        // ACTIVE_SITE.
        type = ACTIVE_SITE;
    }

    public ActiveSite(StructureNode parent, String id, String description) {
        super(parent, id, ACTIVE_SITE);
        this.description = description;
    }

    /**
     * Both directions are updated, so the residue lists this site too; adding the same residue
     * twice stores it twice.
     */
    public void addResidue(NodeCollection residue) {
        residues.add(residue);
        residue.addActiveSite(this);
    }

    /**
     * Returns the live list itself, so changes by callers alter the site.
     */
    public ArrayList getResidues() {
        return residues;
    }

    @Override
    public String makeText(String indent, boolean withHeader) {
        // Builds for example "Site S1: r1 r2\n", with each residue printed through its toString
        // and separated by single spaces.
        StringBuffer sb = new StringBuffer(indent).append("Site ").append(id).append(':');
        for (Iterator i = residues.iterator(); i.hasNext();) {
            sb.append(' ').append(i.next());
        }
        return sb.append('\n').toString();
    }

    @Override
    public void verify() throws StructureException {
        // A site with no residues fails here, whichever constructor built it.
        if (residues.isEmpty()) {
            throw new StructureException("Site " + id + " has no residues");
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        ActiveSiteValue value = new ActiveSiteValue();
        value.id = id;
        value.app = app;
        // The residue list goes into the value as the same object, not a copy.
        value.residues = residues;
        value.description = description;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        ActiveSiteValue value = (ActiveSiteValue) state;
        id = value.id;
        type = ACTIVE_SITE;
        app = (NodeAppearance) value.app;
        // The list is taken from the value as is, and the residues are not re-linked to the site.
        residues = value.residues;
        description = value.description;
        childrenByType = initializeChildrenByType();
    }
}
