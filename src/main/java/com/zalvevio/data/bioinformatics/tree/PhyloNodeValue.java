/*
 * Serializable record of a sequence name, a double branch length and a list of OldPhyloNode
 * children.
 */
package com.zalvevio.data.bioinformatics.tree;

import com.zalvevio.api.free.datatypes.bioinformatics.tree.OldPhyloNode;

import java.io.Serializable;
import java.util.List;

public class PhyloNodeValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String seqName;
    public double branchLength;
    public List<OldPhyloNode> children;
}
