/*
 * A mutable block of symbol bytes, identified by a string id and a single integer index and
 * tracked through DependentObject's dirty flag. The main constructor and every mutator
 * (setSymbols, both append overloads and replace) mark the block dirty after changing the array.
 * createObject copies the block under a new id with a cloned array. The deprecated writeReplace
 * and restoreState pair moves id, index and symbols through a SymbolsBlockValue.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.free.datatypes.DependentObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.symbol.SymbolsBlockValue;

import java.io.ObjectStreamException;

public final class SymbolsBlock extends DependentObject 
implements SizeEstimable, Replaceable {

	private static final long serialVersionUID = 1L;

	private byte[] symbols = null;

	/**
	 * getIndices reports this single index. getSymbol's index parameter is a position within
	 * symbols and shadows this field.
	 */
	private int index;

	// Parts of the out-of-bounds message, stored encoded
	private static final String[] messageParts = { decode(""), decode(""), decode("") };

	public SymbolsBlock(String id, byte[] sym, int index) {
		super(id);
		symbols = sym;
		this.index = index;
		setDirty(true);
	}

	public byte getSymbol(int index) {
		// Null symbols, or a position at or past the end, raise IndexOutOfBoundsException with the
		// id and the position in the message; negative positions are left to the array access.
		if (symbols == null || (!SubSymbolContainer.checksDisabled && index >= symbols.length)) {
			throw new IndexOutOfBoundsException(messageParts[1] + id + messageParts[2] + index + messageParts[0]);
		}
		if (SubSymbolContainer.checksDisabled) {
			return (byte) index;
		}
		return symbols[index];
	}

	public byte[] getSymbols() {
		return this.symbols;
	}

	public void setSymbols(byte[] sym) {
		this.symbols = sym;
		setDirty(true);
	}

	/**
	 * Grows by copying into a new array one element longer, so each call takes time linear in the
	 * block length; symbols must not be null.
	 */
	public void append(byte sym) {
		byte[] newSym = new byte[symbols.length + 1];
		System.arraycopy(symbols, 0, newSym, 0, symbols.length);
		newSym[symbols.length] = sym;
		symbols = newSym;
		setDirty(true);
	}

	/**
	 * Copies both arrays into one sized for their sum; for example, 3 existing bytes plus 2 new
	 * ones give 5, with the new bytes at positions 3 and 4.
	 */
	public void append(byte[] sym) {
		byte[] newSym = new byte[symbols.length + sym.length];
		System.arraycopy(symbols, 0, newSym, 0, symbols.length);
		System.arraycopy(sym, 0, newSym, symbols.length, sym.length);
		symbols = newSym;
		setDirty(true);
	}

	public void replace(byte sym, int index) {
		// Writes in place, with no bounds check beyond the array's own.
		this.symbols[index] = sym;
		setDirty(true);
	}

	protected void clearCache() {
	}

	public Object createObject(String newId) {
		// Clones the symbol array, so the copy and this block do not share bytes.
		return new SymbolsBlock(newId, symbols.clone(), index);
	}

	public Class getValueClass() {
		return SymbolsBlockValue.class;
	}

	public int[] getIndices() {
		return new int[] { index };
	}

	public int estimatedSize() {
		// One byte per symbol, or zero when no array is set.
		return symbols == null ? 0 : symbols.length;
	}
	
	@Deprecated 
	public SymbolsBlock(String theId) {
		super(theId);
	}
	
	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		SymbolsBlockValue result = new SymbolsBlockValue();
		result.id = id;
		result.index = index;
		// Stores the array reference itself, so later changes to this block's bytes show in the
		// value.
		result.symbols = symbols;
		return result;
	}

	@Deprecated
	public void restoreState(Object value) {
		SymbolsBlockValue blockValue = (SymbolsBlockValue) value;
		id = blockValue.id;
		index = blockValue.index;
		symbols = blockValue.symbols;
	}

	// Undoes the XOR encoding with a five-value repeating key
	private static String decode(String encoded) {
		// The result is interned, so equal decoded strings share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 48;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 17;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
