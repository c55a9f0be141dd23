/*
 * Wraps one set of predicted structures as a cloneable annotation and serializes it through a
 * value object holding that set.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.annotation;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructures;
import com.zalvevio.api.free.datatypes.CloneableAnnotation;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureAnnotationValue;

import java.io.ObjectStreamException;

/**
 * The annotation that attaches predicted secondary structures to a sequence.
 */
public class RnaStructureAnnotation implements CloneableAnnotation, Replaceable {

    private static final long serialVersionUID = 1L;

    private RnaStructures structures;

    public RnaStructureAnnotation() {
    }

    public RnaStructureAnnotation(RnaStructures structures) {
        this.structures = structures;
    }

    public RnaStructures getStructures() {
        return structures;
    }

    @Override
    public Object clone() {
        // Shallow clone: the copy shares the same structures object, so changing the selection
        // through one shows in the other.
        return new RnaStructureAnnotation(structures);
    }

    public Object writeReplace() throws ObjectStreamException {
        RnaStructureAnnotationValue value = new RnaStructureAnnotationValue();
        value.structures = structures;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // The stored object is cast back directly, so it must be a RnaStructures or a
        // ClassCastException follows.
        structures = (RnaStructures) ((RnaStructureAnnotationValue) state).structures;
    }
}
