/*
 * Matches Swiss-Prot files by the extensions swp, sp and dat.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * File filter for Swiss-Prot (.swp) files.
 */
public final class SwissProtFileFilter extends ClcFileFilter {

    public SwissProtFileFilter() {
        super(new String[] {"swp", "sp", "dat"}, "Swiss-Prot (.swp)");
    }
}
