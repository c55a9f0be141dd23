/*
 * A primer tuple list with no template id, saved under its own class key and value type. It reuses
 * the parent's fill for the shared fields and the parent's restoreState for loading.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.data.bioinformatics.primer.PrimerTupleListLightValue;

import java.io.ObjectStreamException;
import java.util.List;

/**
 * A primer tuple list stored without its template, for lists made from many templates.
 */
public class PrimerTupleListLight extends PrimerTupleList {

    private static final long serialVersionUID = 1L;

    public PrimerTupleListLight() {
    }

    /**
     * The template id is always null.
     */
    public PrimerTupleListLight(List<PrimerTuple> tuples) {
        super(tuples, null);
    }

    @Override
    public String getClassKey() {
        return "primer_tuple_list_light";
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        PrimerTupleListLightValue value = new PrimerTupleListLightValue();
        fill(value);
        return value;
    }
}
