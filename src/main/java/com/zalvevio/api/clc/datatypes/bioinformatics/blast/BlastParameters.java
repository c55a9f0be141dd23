package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastParametersValue;

import java.io.ObjectStreamException;

/**
 * Contains the variables that can be modified in the BLAST wizard before the
 * actual BLAST, so they do not all have to be passed as separate arguments to
 * the BLAST method.<br>
 */
public class BlastParameters implements Replaceable {
	private static final long serialVersionUID = 1L;
	protected String matrix;
	protected double expect;
	protected double include;
	protected int scMatch;
	protected int scMismatch;
	protected int gapOpen;
	protected int gapExtend;
	protected String filter;
	protected String pattern;
	protected String entrezQuery;

	public String getEntrezQuery() {
		return entrezQuery;
	}

	public void setEntrezQuery(String entrezQuery) {
		this.entrezQuery = entrezQuery;
	}

	public double getExpect() {
		return expect;
	}

	public void setExpect(double d) {
		expect = d;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String s) {
		filter = s;
	}

	public int getGapExtend() {
		return gapExtend;
	}

	public void setGapExtend(int i) {
		gapExtend = i;
	}

	public int getGapOpen() {
		return gapOpen;
	}

	public void setGapOpen(int i) {
		gapOpen = i;
	}

	public double getInclude() {
		return include;
	}

	public void setInclude(double d) {
		include = d;
	}

	public String getMatrix() {
		return matrix;
	}

	public void setMatrix(String s) {
		matrix = s;

	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public int getScMatch() {
		return scMatch;
	}

	public void setScMatch(int i) {
		scMatch = i;
	}

	public int getScMismatch() {
		return scMismatch;
	}

	public void setScMismatch(int i) {
		scMismatch = i;
	}

	/**
	 * Return a BlastParametersValue object with the same data as this object.
	 */
	public Object writeReplace() throws ObjectStreamException {
		BlastParametersValue b = new BlastParametersValue();
		b.matrix = this.matrix;
		b.expect = this.expect;
		b.include = this.include;
		b.scMatch = this.scMatch;
		b.scMismatch = this.scMismatch;
		b.gapOpen = this.gapOpen;
		b.gapExtend = this.gapExtend;
		b.filter = this.filter;
		b.pattern = this.pattern;
		b.entrezQuery = this.entrezQuery;
		return b;
	}

	/**
	 * Set the data in this BlastParameters with the data from the given object.
	 */
	public void restoreState(Object v) throws ObjectStreamException {
		BlastParametersValue b = (BlastParametersValue) v;
		this.matrix = b.matrix;
		this.expect = b.expect;
		this.include = b.include;
		this.scMatch = b.scMatch;
		this.scMismatch = b.scMismatch;
		this.gapOpen = b.gapOpen;
		this.gapExtend = b.gapExtend;
		this.filter = b.filter;
		this.pattern = b.pattern;
		this.entrezQuery = b.entrezQuery;

	}

}
