/*
 * Supplies search tool objects for SwissProt and GenBank. Each getter builds a new instance on
 * every call.
 */
package com.zalvevio.search;

import com.zalvevio.api.clc.search.SeqDbTools;
import com.zalvevio.api.clc.search.SeqDbToolsFactory;
import com.zalvevio.api.clc.search.ncbi.GenbankTools;
import com.zalvevio.search.swissprot.SwissProtSeqDbTools;

public class SeqDbToolsFactoryImpl extends SeqDbToolsFactory {

	public static final int UNOBFUSCATED = 0;
	public static int instanceCount;

	/**
	 * Callers never share the returned object, because a new one is made per call.
	 */
	@Override
	public SeqDbTools getSwissProtTools() {
		return new SwissProtSeqDbTools();
    }

	@Override
	public SeqDbTools getGenBankTools() {
		return new GenbankTools();
	}

}
