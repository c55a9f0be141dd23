/*
 * Subclass of LazySequenceListValue that adds no fields; only its class name differs in the
 * stream.
 */
package com.zalvevio.data.bioinformatics.sequences.list;

public class NucleotideLazySequenceListValue extends LazySequenceListValue {

    private static final long serialVersionUID = 1L;
}
