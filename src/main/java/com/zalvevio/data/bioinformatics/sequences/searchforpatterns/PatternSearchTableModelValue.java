/*
 * Serializable table made of a pattern string, a type string and an int accuracy, together with a
 * list of SequenceWrapper results.
 */
package com.zalvevio.data.bioinformatics.sequences.searchforpatterns;

import java.io.Serializable;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.SequenceWrapper;
import java.util.List;

public class PatternSearchTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String pattern;
    public String type;
    public int accuracy;
    public List<SequenceWrapper> accResults;
}
