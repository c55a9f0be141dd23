/*
 * Wraps a NewHmm model as a named object. It persists the common object fields through the
 * AbstractClcObject helpers and stores the model next to them in an EstHmmValue.
 */
package com.zalvevio.api.clc.datatypes.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmm;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.hmm.EstHmmValue;

import java.io.ObjectStreamException;

/**
 * A saved hidden Markov model trained on EST sequences.
 */
public class EstHmmObject extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    private NewHmm hmm;

    /**
     * Leaves hmm null until restoreState fills it.
     */
    public EstHmmObject() {
    }

    public EstHmmObject(String name, NewHmm hmm) {
        setName(name);
        this.hmm = hmm;
    }

    public String getClassKey() {
        return "est_hmm";
    }

    public NewHmm getHmm() {
        return hmm;
    }

    /**
     * The inherited object fields are written first, then the model reference.
     */
    public Object writeReplace() throws ObjectStreamException {
        EstHmmValue value = new EstHmmValue();
        super.writeReplaceClcObject(value);
        value.hmm = hmm;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        EstHmmValue value = (EstHmmValue) state;
        super.restoreStateClcObject(value);
        // value.hmm is cast, so anything stored there that is not a NewHmm throws
        // ClassCastException.
        hmm = (NewHmm) value.hmm;
    }
}
