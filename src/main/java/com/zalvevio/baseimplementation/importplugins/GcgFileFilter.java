package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * File filter for GCG codon table (.cod) files.
 */
public final class GcgFileFilter extends ClcFileFilter {

    public GcgFileFilter() {
        // Also accepts .cdn, which the description does not name.
        super(new String[] {"cod", "cdn"}, "GCG codon table (.cod)");
    }
}
