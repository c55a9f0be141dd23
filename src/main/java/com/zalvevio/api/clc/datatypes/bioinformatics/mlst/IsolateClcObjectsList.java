/*
 * Holds the objects of one isolate in the inherited list and finds a gene's sequence by comparing
 * the gene with each element's name. Saving and loading go through an IsolateClcObjectsListValue:
 * writeReplace fills it through the inherited writeReplace, and restoreState casts the stored
 * state back to that type before restoring.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.mlst.IsolateClcObjectsListValue;

import java.io.ObjectStreamException;

/**
 * The gene sequences of one isolate; each sequence is named after its gene.
 */
public class IsolateClcObjectsList extends AbstractClcObjectsList {

    private static final long serialVersionUID = 1L;

    public IsolateClcObjectsList() {
    }

    public String getClassKey() {
        return "isolate_objects_list";
    }

    public int getGeneCount() {
        return size();
    }

    /**
     * @return the index of the sequence of the gene, or -1
     */
    public int getGenePosition(String gene) {
        for (int i = 0; i < size(); i++) {
            ClcObject o = getElmAt_2(i);
            // Null slots are skipped. The first element whose name equals the gene wins, so
            // duplicate names resolve to the lowest index.
            if (o != null && gene.equals(o.getName())) {
                return i;
            }
        }
        return -1;
    }

    public Object writeReplace() throws ObjectStreamException {
        IsolateClcObjectsListValue value = new IsolateClcObjectsListValue();
        writeReplace(value);
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        restoreStateClcObject((IsolateClcObjectsListValue) state);
    }
}
