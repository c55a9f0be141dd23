/*
 * Holds an untyped main sequence and a List of Object references on a CLCObjectImplValue, both
 * null until set.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;
import java.util.*;

public class SequenceClusterValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public Object mainSequence;
    public List<Object> referenceList;
}
