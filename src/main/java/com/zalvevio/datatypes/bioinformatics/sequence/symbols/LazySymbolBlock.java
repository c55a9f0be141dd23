/*
 * Holds a raw byte array of symbols and serializes through a LazySymbolBlockValue: writeReplace
 * stores AlignmentNode.encode of the bytes, and restoreState puts back AlignmentNode.decode of the
 * stored bytes, so the two must stay paired.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySymbolBlockValue;

import java.io.ObjectStreamException;

public class LazySymbolBlock implements Replaceable,SizeEstimateable {
	private byte[] bytes;
	
	public LazySymbolBlock(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public int getEstimatedSizeInBytes() {
		// The estimate is a fixed 24 bytes, plus one reference, plus one byte per symbol; for
		// example, 100 bytes gives 24 + REFERENCES.toBytes(1) + 100.
		return 24+SizeUnit.REFERENCES.toBytes(1) + bytes.length;
	}

	/**
	 * Leaves bytes null until restoreState sets them.
	 */
	public LazySymbolBlock() {
	}	
	
	@Override
	public void restoreState(Object value) throws ObjectStreamException {
		LazySymbolBlockValue blockValue = (LazySymbolBlockValue)value;
		bytes = AlignmentNode.decode(blockValue.bytes);
	}
	@Override
	public Object writeReplace() throws ObjectStreamException {
		LazySymbolBlockValue blockValue = new LazySymbolBlockValue();
		blockValue.bytes = AlignmentNode.encode(bytes);
		return blockValue;
	}

}
