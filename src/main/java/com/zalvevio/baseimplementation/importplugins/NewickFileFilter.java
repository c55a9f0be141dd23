/*
 * Matches Newick tree files by the four extensions nwk, newick, tre and tree.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * File filter for Newick (.nwk/.newick/.tre) files.
 */
public final class NewickFileFilter extends ClcFileFilter {

    public NewickFileFilter() {
        super(new String[] {"nwk", "newick", "tre", "tree"}, "Newick (.nwk/.newick/.tre)");
    }
}
