/*
 * Base for one search hit summary; subclasses supply its download id and its SeqDbTools.
 */
package com.zalvevio.api.clc.search;

public abstract class SeqDbSummary {

	/**
	 * The string fields start as empty strings rather than null.
	 */
	public String accession = "", updateDate = "", db = "", definition = "", id = "";
	public String length = "";
	public Integer arrivalOrder = new Integer(-1);

	public SeqDbSummary() {
	}

	public abstract String getDownloadId();
	public abstract SeqDbTools getSeqDbTools();

}
