package com.zalvevio.api.clc.datatypes.bioinformatics.epcr;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.epcr.FragmentValue;

import java.io.ObjectStreamException;

/**
 * A PCR product: the region [start, end) of a template sequence amplified by a forward and a reverse
 * primer. The sequence name is null when the table holds the products of one template only.
 */
public class Fragment implements Replaceable {

    private static final long serialVersionUID = 1L;

    public String sequenceName;
    public int start;
    public int end;
    public String forwardPrimer;
    public String reversePrimer;

    public Fragment() {
    }

    public Fragment(String sequenceName, int start, int end, String forwardPrimer, String reversePrimer) {
        this.sequenceName = sequenceName;
        this.start = start;
        this.end = end;
        this.forwardPrimer = forwardPrimer;
        this.reversePrimer = reversePrimer;
    }

    /**
     * The range is half-open: start 100 and end 250 give 150. Nothing here orders start and end,
     * so reversed values give a negative length.
     */
    public int getLength() {
        return end - start;
    }

    /**
     * All five fields are written, and restoreState reads the same five back.
     */
    public Object writeReplace() throws ObjectStreamException {
        FragmentValue value = new FragmentValue();
        value.sequenceName = sequenceName;
        value.start = start;
        value.end = end;
        value.forwardPrimer = forwardPrimer;
        value.reversePrimer = reversePrimer;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        FragmentValue value = (FragmentValue) state;
        sequenceName = value.sequenceName;
        start = value.start;
        end = value.end;
        forwardPrimer = value.forwardPrimer;
        reversePrimer = value.reversePrimer;
    }
}
