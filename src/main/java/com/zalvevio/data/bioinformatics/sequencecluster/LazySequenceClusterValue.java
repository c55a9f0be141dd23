/*
 * Holds untyped main sequence, consensus, statistics, scoring scheme and global alignment objects
 * on a CLCObjectImplValue. It also keeps a String unique id and an int id for the matches and for
 * the global alignment, plus a long globalAlignmentVersion. Nothing here requires the ids and the
 * object fields to agree.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class LazySequenceClusterValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object mainSequence;
    public String matchesUniqueId;
    public int matchesId;
    public Object consensus;
    public Object statistics;
    public Object matchScoringScheme;
    public String globalAlignmentUniqueId;
    public int globalAlignmentId;
    public long globalAlignmentVersion;
    public Object globalAlignment;
}
