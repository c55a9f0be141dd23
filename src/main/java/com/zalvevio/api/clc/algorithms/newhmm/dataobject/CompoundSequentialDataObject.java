/*
 * Groups several sequential data objects that are addressed by index; the length is read from the
 * first member alone, so at least one member is required.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

public class CompoundSequentialDataObject implements SequentialDataObject {

    private SequentialDataObject[] objects;

    public CompoundSequentialDataObject(SequentialDataObject[] objects) {
        this.objects = objects;
    }

    public SequentialDataObject getDataObject(int i) {
        return objects[i];
    }

    public int getDataObjectCount() {
        return objects.length;
    }

    public int getLength() {
        return objects[0].getLength();
    }
}
