package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.primer.PrimerTupleListValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * The primer pairs or tuples designed for a template, best first.
 */
public class PrimerTupleList extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    /** Shared switch read by the primer classes; 0 means normal operation. */
    public static int mode = 0;

    private List<PrimerTuple> tuples = new ArrayList<PrimerTuple>();
    private String templateId;

    public PrimerTupleList() {
    }

    public PrimerTupleList(List<PrimerTuple> tuples, String templateId) {
        this.tuples = new ArrayList<PrimerTuple>(tuples);
        this.templateId = templateId;
    }

    public String getClassKey() {
        return "primer_tuple_list";
    }

    public int size() {
        return tuples.size();
    }

    public PrimerTuple getTuple(int index) {
        return tuples.get(index);
    }

    public String getTemplateId() {
        return templateId;
    }

    protected void fill(PrimerTupleListValue value) {
        super.writeReplaceClcObject(value);
        value.tuples = tuples;
        value.templateId = templateId;
    }

    public Object writeReplace() throws ObjectStreamException {
        PrimerTupleListValue value = new PrimerTupleListValue();
        fill(value);
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        PrimerTupleListValue value = (PrimerTupleListValue) state;
        super.restoreStateClcObject(value);
        tuples = new ArrayList<PrimerTuple>((List<PrimerTuple>) value.tuples);
        templateId = value.templateId;
    }
}
