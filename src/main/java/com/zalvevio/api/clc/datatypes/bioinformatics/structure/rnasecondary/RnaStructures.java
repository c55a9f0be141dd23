/*
 * Holds an ordered list of secondary structures with an index marking the selected one, and
 * serializes both through a value object. Structures are reached by index through size and get;
 * the list is copied on construction and on restore.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructuresValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * The secondary structures predicted for a sequence, the optimal one first, with the one shown.
 */
public class RnaStructures implements Replaceable {

    private static final long serialVersionUID = 1L;

    private List<RnaStructure> structures = new ArrayList<RnaStructure>();
    /**
     * Index into structures, 0 by default; setSelected accepts any int, so callers must keep it
     * within 0..size()-1 before passing it to get.
     */
    private int selected;

    public RnaStructures() {
    }

    public RnaStructures(List<RnaStructure> structures) {
        this.structures = new ArrayList<RnaStructure>(structures);
    }

    public int size() {
        return structures.size();
    }

    /**
     * The index must lie in 0..size()-1, or the list throws.
     */
    public RnaStructure get(int index) {
        return structures.get(index);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public Object writeReplace() throws ObjectStreamException {
        RnaStructuresValue value = new RnaStructuresValue();
        value.structures = structures;
        value.selected = selected;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        RnaStructuresValue value = (RnaStructuresValue) state;
        structures = new ArrayList<RnaStructure>((List<RnaStructure>) value.structures);
        selected = value.selected;
    }
}
