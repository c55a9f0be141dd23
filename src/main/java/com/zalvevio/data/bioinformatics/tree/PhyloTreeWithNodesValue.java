/*
 * Adds three arrays, sequence names, branch lengths and parent node indices, to the common
 * CLCObjectImplValue fields.
 */
package com.zalvevio.data.bioinformatics.tree;

import com.zalvevio.data.framework.CLCObjectImplValue;

public class PhyloTreeWithNodesValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public String[] seqNames;
    public double[] branchLengths;
    public int[] parentNodeIndex;
}
