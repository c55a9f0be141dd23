/*
 * A block-stored sequence list that accepts only nucleotide sequences and relies on
 * AbstractSequenceList for storage. Its class key, history text and paired-size format come from a
 * string table built once when the class loads. A copy gets the same block size and read group,
 * the copied fields and a history entry that refers to the source. An empty copy gets the fields
 * without history. Persistence writes a NucleotideLazySequenceListValue and can restore from that
 * or from the older NucleotideSequenceListValue.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.NucleotideLazySequenceListValue;
import com.zalvevio.data.bioinformatics.sequences.list.NucleotideSequenceListValue;

import java.io.ObjectStreamException;

final class NucleotideSequenceListImpl extends AbstractSequenceList implements NucleotideSequenceList, Replaceable {
	
	// Entries are stored XOR-encoded and decoded once when the class is loaded.
	private static final String[] stringTable;

	 static {
		stringTable = new String[] { decrypt(""), decrypt(""), decrypt("")};
	 }
	 
	 /**
	  * XORs each character with one of five keys chosen by its index modulo 5, so the sixth
	  * character reuses the first key. The result is interned, so equal decoded strings share one
	  * instance.
	  */
	 private static String decrypt(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 98;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	 }
	
	 static final long serialVersionUID = 2873984099620602530L;

	public NucleotideSequenceListImpl(int blockSize, ReadGroup rg) {
		super(blockSize, rg);
	}
	
	@Override
	public boolean canImport(Object object) {
		boolean result = object instanceof NucleotideSequence;
		return result;
	}

	@Override
	public String getClassKey() {
		return stringTable[2];
	}

	@Override
	protected ClcObject createObjectInner() {
		// The copy keeps this list's block size and read group, and its history entry points back
		// to this list as the source.
		NucleotideSequenceListImpl newSeqList = new NucleotideSequenceListImpl(getBlockSize(), getReadGroup());
		newSeqList.startNoUndoBlock();
		copyFields(newSeqList);
		HistoryEntry he = new HistoryEntry(stringTable[1]);
		he.addReferredObject(this);
		newSeqList.addHistory(he);
		newSeqList.setDirty(true);
		newSeqList.endNoUndoBlock();
		return newSeqList;
	}

	@Override
	public SequenceList createEmptyObject() {
		// Unlike createObjectInner, this adds no history entry and calls copyFields with false.
		NucleotideSequenceListImpl newSeqList = new NucleotideSequenceListImpl(getBlockSize(), getReadGroup());
		super.copyFields(newSeqList, false);
		return newSeqList;
	}

	@Override
	public boolean isNucleotide() {
		return true;
	}

	@Override
	public String getSizeDescription() {
		if (PairedSequenceListTools.isPairedSequenceList(this)) {
			// Paired lists get a size text built from the table's format entry and size(); all
			// other lists use the superclass description.
			return String.format(stringTable[0], size());
		}
		return super.getSizeDescription();
	}
	
	

	/**
	 * Package-private no-argument constructor, used to create an instance that restoreState then
	 * fills.
	 */
	NucleotideSequenceListImpl() {
		// Serialization constructor
	}

	// persistence serialization
		
	public Object writeReplace() throws ObjectStreamException {
		NucleotideLazySequenceListValue nsllvo = new NucleotideLazySequenceListValue();
		super.writeReplace(nsllvo);
		return nsllvo;
	}
	
	public void restoreState(Object v) {
		// The lazy form is tried first. The older form passes its stored sequenceList to the
		// superclass, and an object of any other type leaves this list unchanged.
		if (v instanceof NucleotideLazySequenceListValue) {
			super.restoreState((NucleotideLazySequenceListValue)v);
			
		} else {
			if (v instanceof NucleotideSequenceListValue) {
				NucleotideSequenceListValue vo = (NucleotideSequenceListValue)v;
				super.restoreState(vo, vo.sequenceList);
			}
		}
	}

}
