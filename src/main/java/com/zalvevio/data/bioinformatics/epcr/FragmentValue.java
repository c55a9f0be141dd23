/*
 * One fragment record holding a sequence name, start and end positions, and the forward and
 * reverse primer strings.
 */
package com.zalvevio.data.bioinformatics.epcr;

import java.io.Serializable;

public class FragmentValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String sequenceName;
    public int start;
    public int end;
    public String forwardPrimer;
    public String reversePrimer;
}
