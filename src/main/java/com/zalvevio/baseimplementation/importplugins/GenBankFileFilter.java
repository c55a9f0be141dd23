/*
 * Matches GenBank flat files by the four extensions gbk, gb, gbff and gen.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

/**
 * File filter for GenBank (.gbk/.gb/.gen) files.
 */
public final class GenBankFileFilter extends ClcFileFilter {

    public GenBankFileFilter() {
        super(new String[] {"gbk", "gb", "gbff", "gen"}, "GenBank (.gbk/.gb/.gen)");
    }
}
