/*
 * Keeps an ordered list of references to other objects and takes part in the Replaceable
 * persistence scheme. writeReplace fills an AutoAnnotationValue with the common object state and
 * the list, and restoreState reads both back. Adding a reference marks the object dirty.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.autoannotation.AutoAnnotationValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * The record of an automatic annotation run: references to the query sequences, the BLAST
 * outputs made for them, the hit sequences and the annotated result sequences.
 */
public class AutoAnnotationObject extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    private List<AbstractReferenceToClcObject> references = new ArrayList<AbstractReferenceToClcObject>();

    public AutoAnnotationObject() {
    }

    public String getClassKey() {
        return "auto_annotation";
    }

    public void addReference(AbstractReferenceToClcObject reference) {
        references.add(reference);
        setDirty(true);
    }

    public List<AbstractReferenceToClcObject> getReferences() {
        // Returns the list itself, not a copy; only addReference marks the object dirty.
        return references;
    }

    public Object writeReplace() throws ObjectStreamException {
        AutoAnnotationValue value = new AutoAnnotationValue();
        super.writeReplaceClcObject(value);
        // The list is stored as it is, not copied.
        value.references = references;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        AutoAnnotationValue value = (AutoAnnotationValue) state;
        super.restoreStateClcObject(value);
        // Copied into a new ArrayList, so the object owns a list it can grow, whatever list type
        // was stored; the unchecked cast assumes every stored element is such a reference.
        references = new ArrayList<AbstractReferenceToClcObject>((List<AbstractReferenceToClcObject>) value.references);
    }
}
