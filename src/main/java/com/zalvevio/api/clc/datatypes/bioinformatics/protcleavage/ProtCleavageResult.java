/*
 * Wraps a ProtCleavageTableModel, built from cleavage sites and a sequence, as a persistable
 * object. On serialization, writeReplace swaps in a ProtCleavageResultValue that carries the base
 * object state and the table model, and restoreState copies both back. The no-argument constructor
 * leaves the model null until restoreState runs. The type name and class key come from a string
 * table that is decoded once when the class loads.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.protcleavage.ProtCleavageResultValue;

import java.io.ObjectStreamException;
import java.util.List;

import javax.swing.table.TableModel;

public class ProtCleavageResult extends AbstractClcObject implements Replaceable{
	private static final long serialVersionUID = 1;

	private ProtCleavageTableModel tableModel = null;
	
	public ProtCleavageResult() {
	}
	
	/**
	 * The gap, row-height and column-width arguments pass straight to the table model, and any
	 * PersistenceException it throws propagates to the caller.
	 */
	public ProtCleavageResult(List cleavage_Sites, Sequence sequence_Sequence, int defaultHorzGap, int defaultVertGap, double defaultRowHeight, double defaultColumnWidth) throws PersistenceException {
		tableModel = new ProtCleavageTableModel(cleavage_Sites, sequence_Sequence, defaultHorzGap, defaultVertGap, defaultRowHeight, defaultColumnWidth);
	}
	
	/**
	 * Returns null on an instance made with the no-argument constructor until restoreState has set
	 * the model.
	 */
	public TableModel getTableModel_2() {
		return tableModel;
	}
	
	public String getTypeName() {
		return lookupStrings[1];
	}
	
	public Object writeReplace() throws ObjectStreamException {
		ProtCleavageResultValue val = new ProtCleavageResultValue();
		writeReplaceClcObject(val);
		// The value object receives this same model instance by reference, not a copy.
		val.tableModel = tableModel;
		return val;
	}
	
	public void restoreState(java.lang.Object object) throws ObjectStreamException {
		// An object of any other type fails here with ClassCastException before any state is
		// restored.
		ProtCleavageResultValue val = (ProtCleavageResultValue) object;
		restoreStateClcObject(val);
		tableModel = (ProtCleavageTableModel) ((ProtCleavageResultValue)val).tableModel;
	}
	
	public String getClassKey() {
		return lookupStrings[0];
	}
	
	// Strings are stored XOR-encoded and decoded when the class is loaded
	private static final String[] lookupStrings = new String[]{ 
		decode(""),
		decode("")
	};
	
	/**
	 * XORs each character with a key chosen by its index modulo 5, so the five keys repeat along
	 * the string. Because XOR undoes itself, running this twice returns the input. The result is
	 * interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 50;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 68;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
