/*
 * Adds no fields to LazySequenceListValue; serialized data records this class, not the parent.
 */
package com.zalvevio.data.bioinformatics.sequences.list;

public class ProteinLazySequenceListValue extends LazySequenceListValue {

    private static final long serialVersionUID = 1L;
}
