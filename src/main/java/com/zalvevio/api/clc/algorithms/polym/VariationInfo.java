/*
 * Holds one variation and takes part in the Replaceable persistence scheme. writeReplace stores
 * its three fields in a plain serializable Value. Restoring goes through RESOLVABLE, which names
 * Value as the stored class and supplies a blank instance through the private constructor for
 * restoreState to fill. The arrays are handed over by reference in both directions, not copied.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A stored variation: the reference symbols at a main sequence position and
 * the allele symbols found there.
 */
public final class VariationInfo implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * Lets the persistence layer match a stored Value to this class and get an empty instance to
     * restore into.
     */
    public static final Resolvable RESOLVABLE = new Resolvable() {

        public Class<?> getValueObjectClass() {
            return Value.class;
        }

        public Replaceable getReplaceable() {
            return new VariationInfo();
        }
    };

    public static final class Value implements Serializable {

        private static final long serialVersionUID = 1L;
        public int position;
        public byte[] referenceSymbols;
        public byte[] alleleSymbols;
    }

    public int position;
    public byte[] referenceSymbols;
    public byte[] alleleSymbols;

    public VariationInfo(int position, byte[] referenceSymbols, byte[] alleleSymbols) {
        this.position = position;
        this.referenceSymbols = referenceSymbols;
        this.alleleSymbols = alleleSymbols;
    }

    /**
     * Only used by RESOLVABLE; the fields stay at 0 and null until restoreState runs.
     */
    private VariationInfo() {
    }

    public Object writeReplace() throws ObjectStreamException {
        final Value v = new Value();
        v.position = position;
        v.referenceSymbols = referenceSymbols;
        v.alleleSymbols = alleleSymbols;
        return v;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // Any state other than a Value throws ClassCastException here.
        final Value v = (Value) value;
        position = v.position;
        referenceSymbols = v.referenceSymbols;
        alleleSymbols = v.alleleSymbols;
    }
}
