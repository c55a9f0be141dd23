/*
 * Builds alignments for callers of the AlignmentFactory interface by handing each request to
 * AlignmentImpl, and supplies the persistence layer with a resolver for stored alignment values.
 * Each createAlignment overload calls the AlignmentImpl constructor with the same argument list,
 * so any checks on names, residues, start numbers or padding happen there.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.alignment.AlignmentValue;
import com.zalvevio.data.persistence.Resolvable;

import java.util.Collection;

public class AlignmentFactoryImpl implements AlignmentFactory
{

	public AlignmentBuilder createBuilder() {return AlignmentImpl.createBuilder();}
	
	public Alignment createAlignment(Sequence s)  { return new AlignmentImpl(s);}
	public Alignment createAlignment(Alphabet a, String[] names, String[] residues) {return new AlignmentImpl(a, names, residues);}
	public Alignment createAlignment(Sequence[] sequences, int[] startResidueNumbers, boolean[][] padding) {return new AlignmentImpl(sequences, startResidueNumbers, padding);}
	public Alignment createAlignment(Alignment[] alignments, int[] order, boolean[][] padding) {return new AlignmentImpl(alignments, order, padding);}

	/**
	 * Returns a one-element list holding a resolver that maps AlignmentValue to a new, empty
	 * AlignmentImpl each time getReplaceable is called, so callers never share one instance.
	 */
	public static Collection<Resolvable> getResolvables()
	{
		Resolvable resolvable = new Resolvable() {

			public Class<?> getValueObjectClass() {return AlignmentValue.class;}
			public Replaceable getReplaceable() {return new AlignmentImpl();}
		};
		return CreateList.of(resolvable);
	}
	
	
}
