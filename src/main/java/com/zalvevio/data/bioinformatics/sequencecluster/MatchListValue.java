/*
 * Holds String and int ids for the matches and the global alignment, untyped statistics, a main
 * sequence length and a List of Object read groups on a CLCObjectImplValue; the ids are not
 * checked against each other.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;
import java.util.*;

public class MatchListValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String matchesUniqueId;
    public int matchesId;
    public Object statistics;
    public String globalAlignmentUniqueId;
    public int globalAlignmentId;
    public int mainSequenceLength;
    public List<Object> readGroups;
}
