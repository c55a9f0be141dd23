/*
 * Fills a Sequence from block files kept in two subfolders of a source directory, one for symbols
 * and one for features. Files in each folder are named by the sequence id plus a counter from 0
 * and are decoded through SequenceStore.readBlock; the first absent number ends that folder's
 * scan. Running out of memory while loading a feature block is recorded in a shared error list
 * instead of aborting, and loading moves on to the next block.
 */
package com.zalvevio.persistence;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureBlock;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.SymbolsBlock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

class FolderSequenceDataLoader implements SequenceStore.SequenceDataLoader {
	final File srcDir;
	/**
	 * Shared with the caller; populate adds a message and then the error object itself for each
	 * feature block that fails.
	 */
	final List errorList;
	// symbols folder, features folder, suffix of the out-of-memory message
	private static final String[] TEXTS = { unmask(""), unmask(""), unmask("") };

	FolderSequenceDataLoader(File file, List list) throws IOException, ClassNotFoundException {
		this.srcDir = file;
		this.errorList = list;
	}

	/**
	 * XORs each char with a key picked by its index mod 5, so index 7 uses key 123 like index 2;
	 * the result is interned.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 102;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 120;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public void populate(Sequence seq) throws PersistenceException, IOException, ClassNotFoundException {
		int counter = SequenceStore.guardCount;
		String id = seq.getId();
		File file = new File(this.srcDir, TEXTS[0]);
		int n = 0;
		// Blocks are numbered from 0; with files id0, id1 and id3 only id0 and id1 are read,
		// because the gap at id2 ends the loop.
		File file2 = new File(file, id + n);
		while (file2.exists()) {
			byte[] symbols = ((SymbolsBlock)SequenceStore.readBlock(new FileInputStream(file2))).getSymbols();
			if (counter == 0 && seq instanceof NucleotideSequence) {
				SequenceStore.access$200(symbols);
			}
			// Blocks are appended in file order, so the sequence's symbols are those of id0, then
			// id1, and so on.
			seq.appendSymbols(symbols);
			n += 1;
			file2 = new File(file, id + n);
			if (counter != 0) break;
		}
		file = new File(this.srcDir, TEXTS[1]);
		n = 0;
		file2 = new File(file, id + n);
		while (file2.exists()) {
			try {
				FileInputStream fileInputStream = new FileInputStream(file2);
				FeatureBlock featureBlock = (FeatureBlock)SequenceStore.readBlock(fileInputStream);
				seq.addFeatures(featureBlock.getAllFeatures());
			}
			catch (OutOfMemoryError e) {
				this.errorList.add(seq.getName() + TEXTS[2]);
				this.errorList.add(e);
			}
			n += 1;
			file2 = new File(file, id + n);
			if (counter != 0) break;
		}

        try {
            if (AbstractDrawingNode.guardFlag) {
                counter++;
                SequenceStore.guardCount = counter;
            }

        }catch(OutOfMemoryError e1){
            throw e1;

        }
	}
}
