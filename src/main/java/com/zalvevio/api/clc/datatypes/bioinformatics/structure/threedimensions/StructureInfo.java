/*
 * Wraps a macromolecular structure as a named workbench object with a title, citations and
 * compounds, and stores it in one of two formats. An object read from the older format holds an
 * Entity and no Molecule, and writeReplace writes such an object back in the older value class.
 * restoreState tells the two formats apart by the class of the stored value. In both paths,
 * base-class state passes to and from AbstractClcObject.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.Entity;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.macromolecule.StructureInfoValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * A macromolecular structure as an object of the workbench: the molecule with its title, the
 * compounds it consists of and the publications describing it.
 */
public class StructureInfo extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    private Molecule molecule;
    /**
     * Only the older-format branch of restoreState sets this field.
     */
    private Entity entity;
    private String title;
    /**
     * These lists start empty, and restoreState replaces null with empty lists. The getters hand
     * out the live lists, so a caller's changes go into this object.
     */
    private List<Citation> citations = new ArrayList<Citation>();
    private List<Compound> compounds = new ArrayList<Compound>();

    public StructureInfo() {
    }

    public StructureInfo(String name, String title, Molecule molecule) {
        setName(name);
        this.title = title;
        this.molecule = molecule;
    }

    public String getClassKey() {
        return "structure_info";
    }

    public Molecule getMolecule() {
        return molecule;
    }

    /**
     * @return the structure of a document stored in the older format, or null
     */
    public Entity getEntity() {
        return entity;
    }

    public String getTitle() {
        return title;
    }

    public List<Citation> getCitations() {
        return citations;
    }

    public List<Compound> getCompounds() {
        return compounds;
    }

    public Object writeReplace() throws ObjectStreamException {
        // The older format is kept only when there is an entity and no molecule, and in that case
        // citations and compounds are not written. An object with neither an entity nor a molecule
        // goes to the current format.
        if (molecule == null && entity != null) {
            com.zalvevio.data.bioinformatics.structure.StructureInfoValue old = new com.zalvevio.data.bioinformatics.structure.StructureInfoValue();
            super.writeReplaceClcObject(old);
            old.entity = entity;
            old.title = title;
            return old;
        }
        StructureInfoValue value = new StructureInfoValue();
        super.writeReplaceClcObject(value);
        value.molecule = molecule;
        value.title = title;
        value.citations = citations;
        value.compounds = compounds;
        return value;
    }

    /**
     * Reads the current value and the value of the older structure format (an entity instead of a
     * molecule).
     */
    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        // In the older-format branch the molecule stays unset and the citation and compound lists
        // keep their initial empty values.
        if (state instanceof com.zalvevio.data.bioinformatics.structure.StructureInfoValue) {
            com.zalvevio.data.bioinformatics.structure.StructureInfoValue old = (com.zalvevio.data.bioinformatics.structure.StructureInfoValue) state;
            super.restoreStateClcObject(old);
            entity = (Entity) old.entity;
            title = old.title;
            return;
        }
        StructureInfoValue value = (StructureInfoValue) state;
        super.restoreStateClcObject(value);
        molecule = (Molecule) value.molecule;
        title = value.title;
        // A null list in the value becomes an empty list, so the getters do not return null.
        citations = value.citations == null ? new ArrayList<Citation>() : value.citations;
        compounds = value.compounds == null ? new ArrayList<Compound>() : value.compounds;
    }
}
