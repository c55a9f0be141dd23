/*
 * Holds the statistics read from BLAST output and converts them to and from a BlastStatisticsValue
 * for serialization. writeReplace copies every field into the value object, and restoreState
 * copies them back, with the database count and length depending on a static flag in BlastOutput.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.algorithm.blast.BlastStatisticsIF;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastStatisticsValue;

import java.io.ObjectStreamException;

/**
 * Class to contain the different output statistics from the BLAST output.
 * 
 */
public class BlastStatistics implements Replaceable, BlastStatisticsIF {
	private static final long serialVersionUID = 1L;

	/** Nbr of databases. **/
	int dbNum;

	/** Length of database. **/
	long dbLen;

	/** hsp Length. **/
	int hspLen;

	/** Effective search space. **/
	double effSpace;

	/** Kappa. **/
	double kappa;

	/** Lambda. **/
	double lambda;

	/** Entropy. **/
	double entropy;

	public long getDbLen() {
		return dbLen;
	}

	public void setDbLen(long i) {
		dbLen = i;
	}

	public int getDbNum() {
		return dbNum;
	}

	public void setDbNum(int i) {
		dbNum = i;
	}

	public double getEffSpace() {
		return effSpace;
	}

	public void setEffSpace(double effSpace) {
		this.effSpace = effSpace;
	}

	public double getEntropy() {
		return entropy;
	}

	public void setEntropy(double d) {
		entropy = d;
	}

	public int getHspLen() {
		return hspLen;
	}

	public void setHspLen(int i) {
		hspLen = i;
	}

	public double getKappa() {
		return kappa;
	}

	public void setKappa(double d) {
		kappa = d;
	}

	public double getLambda() {
		return lambda;
	}

	public void setLambda(double d) {
		lambda = d;
	}

	/**
	 * The long database length is written to dbLenLong.
	 */
	public Object writeReplace() throws ObjectStreamException {
		BlastStatisticsValue b = new BlastStatisticsValue();
		b.dbNum = this.dbNum;
		b.dbLenLong = this.dbLen;
		b.hspLen = this.hspLen;
		b.effSpace = this.effSpace;
		b.kappa = this.kappa;
		b.lambda = this.lambda;
		b.entropy = this.entropy;

		return b;
	}

	public void restoreState(Object v) throws ObjectStreamException {
		// The static flag is read once, so a change made during this call does not affect it.
		boolean shouldNotBranch = BlastOutput.branchFlag;
		BlastStatisticsValue b = (BlastStatisticsValue) v;

		// When the flag is false, dbNum is restored and a positive integer dbLen wins; dbLen 0
		// with dbLenLong 5000000000 gives 5000000000. When true, dbNum keeps its current value.
		if (!shouldNotBranch) {
			this.dbNum = b.dbNum;

			/*
			 * use the old integer length if it is set, else the long length
			 */
			if (b.dbLen > 0) {
				this.dbLen = b.dbLen;
			} else {
				this.dbLen = b.dbLenLong;
			}
		} else {
			this.dbLen = b.dbLenLong;
		}
		// These fields are copied whatever the flag.
		this.hspLen = b.hspLen;
		this.effSpace = b.effSpace;
		this.kappa = b.kappa;
		this.lambda = b.lambda;
		this.entropy = b.entropy;
	}

}
