package com.zalvevio.api.clc.datatypes.bioinformatics.blastdb;

import com.zalvevio.data.bioinformatics.blast.BlastNucleotideDbValue;

import java.io.ObjectStreamException;

/**
 * Nucleotide Database to use as reference sequence for BLAST.<br>
 *
 */
public class BlastNucleotideDb extends BlastDb {
	private static final String classKey = "".intern();

	public BlastNucleotideDb() {
	}

	/**
	 * Constructor used to create an object pointing to a BlastNucleotideDb in a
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
	public BlastNucleotideDb(String name, String dbName, String path) {
		super(name, dbName, path);
	}

	@Override
	public String getClassKey() {
		return classKey;
	}

	@Override
	public void restoreState(Object v) throws ObjectStreamException {
		BlastNucleotideDbValue b = (BlastNucleotideDbValue) v;
		super.restoreStateClcObject(b);
		this.setDbName(b.dbName);
		this.setPath(b.path);

	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		BlastNucleotideDbValue b = new BlastNucleotideDbValue();
		super.writeReplaceClcObject(b);
		b.dbName = this.getDbName();
		b.path = this.getPath();

		return b;
	}

}
