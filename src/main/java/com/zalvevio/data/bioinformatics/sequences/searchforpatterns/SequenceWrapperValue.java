/*
 * Serializable match record: int start and end positions, a double accuracy, the match string, the
 * sequence id and name, and a reverse flag.
 */
package com.zalvevio.data.bioinformatics.sequences.searchforpatterns;

import java.io.Serializable;

public class SequenceWrapperValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int startPos;
    public int endPos;
    public double accuracy;
    public String matchString;
    public String sequenceId;
    public String sequenceName;
    public boolean isReverse;
}
