package com.zalvevio.api.clc.datatypes.bioinformatics.blastdb;

import com.zalvevio.data.bioinformatics.blast.BlastProteinDbValue;

import java.io.ObjectStreamException;

/**
 * @see BlastNucleotideDb
 *
 * Protein Database to use as reference sequence for BLAST.<br>
 *
 */
public class BlastProteinDb extends BlastDb {
	private static final String classKey = "".intern();

	public BlastProteinDb() {
	}

	/**
	 * Constructor used to create an object pointing to a BlastProteinDb in a
	 * BLAST database location.<br>
	 *
	 * @param name
	 *            name of the object
	 * @param dbName
	 *            name of the database
	 * @param path
	 *            path to database
	 *
	 */
	public BlastProteinDb(String name, String dbName, String path) {
		super(name, dbName, path);
	}

	@Override
	public String getClassKey() {
		return classKey;
	}
	
	@Override
	public void restoreState(Object v) throws ObjectStreamException {
		BlastProteinDbValue b = (BlastProteinDbValue) v;
		super.restoreStateClcObject(b);
		this.setDbName(b.dbName);
		this.setPath(b.path);

	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		BlastProteinDbValue b = new BlastProteinDbValue();
		super.writeReplaceClcObject(b);
		b.dbName = this.getDbName();
		b.path = this.getPath();

		return b;
	}

}
