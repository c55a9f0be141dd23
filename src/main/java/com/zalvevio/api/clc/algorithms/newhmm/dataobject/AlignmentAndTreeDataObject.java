/*
 * Alignment-backed sequential data that also carries a phylogenetic tree; the length comes from
 * the alignment through the parent class, and the tree is only stored and returned.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

public class AlignmentAndTreeDataObject extends AlignmentDataObject {

    private PhyloTree tree;

    public AlignmentAndTreeDataObject(Alignment alignment, PhyloTree tree) {
        super(alignment);
        this.tree = tree;
    }

    public PhyloTree getTree() {
        return tree;
    }
}
