/*
 * Extends CLCObjectImplValue with a PatternSearchTableModel, an int accuracy, motif and type
 * strings, a sequence string and three raw lists. Raw lists carry no element type, so a reader
 * casts each element itself.
 */
package com.zalvevio.data.bioinformatics.sequences.searchforpatterns;

import com.zalvevio.data.framework.CLCObjectImplValue;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.PatternSearchTableModel;
import java.util.List;

public class PatternSearchResultValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public PatternSearchTableModel tableModel;
    public List accResults;
    public int accuracy;
    public String motif;
    public List seqList;
    public String seqString;
    public List matches;
    public String type;
}
