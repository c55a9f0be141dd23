package com.zalvevio.api.free.datatypes.bioinformatics.tree;

public class PhyloNode {
}
