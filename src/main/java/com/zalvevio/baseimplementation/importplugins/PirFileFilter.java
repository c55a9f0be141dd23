package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * File filter for PIR/NBRF (.pir) files.
 */
public final class PirFileFilter extends ClcFileFilter {

    public PirFileFilter() {
        // Two extensions are listed, but the description shows only .pir.
        super(new String[] {"pir", "nbrf"}, "PIR/NBRF (.pir)");
    }
}
