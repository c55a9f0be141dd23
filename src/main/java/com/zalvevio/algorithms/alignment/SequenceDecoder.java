package com.zalvevio.algorithms.alignment;

/**
 * Decodes a byte sequence into a node state
 */

public interface SequenceDecoder {
	
	/**
	 * Builds a node state from an encoded byte sequence.
	 */
	public NodeState decode(byte[] sequence);

}
