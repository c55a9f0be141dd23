/*
 * Holds a named structure of the older format as a list of asymmetric units, each pointing back to
 * this entity. It converts the structure to and from EntityValue for storage.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.EntityValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * A structure in the older format: named asymmetric units (chains) of atoms.
 */
public class Entity implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String name;
    private List<AsymetricUnit> units = new ArrayList<AsymetricUnit>();

    public Entity() {
    }

    public Entity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addUnit(AsymetricUnit unit) {
        units.add(unit);
        unit.setParent(this);
    }

    public List<AsymetricUnit> getUnits() {
        return units;
    }

    public Object writeReplace() throws ObjectStreamException {
        EntityValue value = new EntityValue();
        value.name = name;
        // The live list goes into the value, not a copy.
        value.units = units;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        EntityValue value = (EntityValue) state;
        name = value.name;
        // Copies the stored units into a new ArrayList, then points every unit back at this
        // entity, because the back links are set here rather than read from the value.
        units = new ArrayList<AsymetricUnit>((List<AsymetricUnit>) value.units);
        for (AsymetricUnit unit : units) {
            unit.setParent(this);
        }
    }
}
