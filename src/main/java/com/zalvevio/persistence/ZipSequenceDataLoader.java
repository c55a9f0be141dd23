/*
 * Fills a Sequence from entries of a zip file: symbol blocks and feature blocks are stored under
 * two name prefixes followed by the sequence id and a counter from 0. Each entry is decoded
 * through SequenceStore.readBlock, symbols are appended and features added in counter order, and
 * the first absent entry number ends that scan. Unlike the folder loader, an OutOfMemoryError
 * while reading a feature block is not caught here and reaches the caller.
 */
package com.zalvevio.persistence;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureBlock;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.SymbolsBlock;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipSequenceDataLoader implements SequenceStore.SequenceDataLoader {
	/**
	 * Owned by the caller; populate only reads entries from it and never closes it.
	 */
	final ZipFile zipFile;
	// entry name prefixes of the symbol blocks and of the feature blocks
	private static final String[] ENTRY_PREFIXES = { unmask(""), unmask("") };

	ZipSequenceDataLoader(ZipFile file) throws ClassNotFoundException, IOException {
		this.zipFile = file;
	}

	/**
	 * Position-keyed XOR with keys 60, 18, 80, 71 and 62, repeating every five chars; the result
	 * is interned.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 62;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public void populate(Sequence seq) throws PersistenceException, IOException, ClassNotFoundException {
		int counter = SequenceStore.guardCount;
		String id = seq.getId();
		int n = 0;
		// getEntry returns null for an absent name, so a sequence with no entry ending in 0 gets
		// no symbols from this file.
		ZipEntry zipEntry = this.zipFile.getEntry(ENTRY_PREFIXES[0] + id + n);
		while (zipEntry != null) {
			byte[] symbols = ((SymbolsBlock)SequenceStore.readBlock(this.zipFile.getInputStream(zipEntry))).getSymbols();
			if (counter == 0 && seq instanceof NucleotideSequence) {
				SequenceStore.access$200(symbols);
			}
			seq.appendSymbols(symbols);
			n += 1;
			zipEntry = this.zipFile.getEntry(ENTRY_PREFIXES[0] + id + n);
			if (counter != 0) break;
		}
		n = 0;
		zipEntry = this.zipFile.getEntry(ENTRY_PREFIXES[1] + id + n);
		while (zipEntry != null) {
			FeatureBlock featureBlock = (FeatureBlock)SequenceStore.readBlock(this.zipFile.getInputStream(zipEntry));
			seq.addFeatures(featureBlock.getAllFeatures());
			n += 1;
			zipEntry = this.zipFile.getEntry(ENTRY_PREFIXES[1] + id + n);
			if (counter != 0) break;
		}
	}
}
