/*
 * Wraps a NewHmm model together with the pattern string it was built from as a named object. The
 * common object fields go through the AbstractClcObject helpers, and the model and pattern are
 * stored beside them in a PatternHmmValue.
 */
package com.zalvevio.api.clc.datatypes.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmm;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.hmm.PatternHmmValue;

import java.io.ObjectStreamException;

/**
 * A saved hidden Markov model of a sequence pattern, with the pattern it was made from.
 */
public class PatternHmmObject extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    private NewHmm hmm;
    private String pattern;

    /**
     * Leaves hmm and pattern null until restoreState fills them.
     */
    public PatternHmmObject() {
    }

    /**
     * The name is set through the inherited setter, so it lives in the common object state rather
     * than in a field of this class.
     */
    public PatternHmmObject(String name, String pattern, NewHmm hmm) {
        setName(name);
        this.pattern = pattern;
        this.hmm = hmm;
    }

    public String getClassKey() {
        return "pattern_hmm";
    }

    public NewHmm getHmm() {
        return hmm;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * The inherited object fields are written first, then the model and the pattern.
     */
    public Object writeReplace() throws ObjectStreamException {
        PatternHmmValue value = new PatternHmmValue();
        super.writeReplaceClcObject(value);
        value.hmm = hmm;
        value.pattern = pattern;
        return value;
    }

    /**
     * A state that is not a PatternHmmValue throws ClassCastException, as does a value whose hmm
     * is not a NewHmm.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        PatternHmmValue value = (PatternHmmValue) state;
        super.restoreStateClcObject(value);
        hmm = (NewHmm) value.hmm;
        pattern = value.pattern;
    }
}
