/*
 * Exports protein or nucleotide sequences, single or in lists, as GenBank text. canExport lets the
 * first selected type decide whether the export is protein or nucleotide, and it requires every
 * later type to be of the same kind. doExport gathers the objects into a DeepObjectList, writes
 * each element the list yields with SequenceFileWriter, and then closes the stream. The display
 * name and class key are decoded in the static initializer.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.algorithms.DeepObjectList;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.ProteinSequenceList;
import com.zalvevio.baseimplementation.importplugins.GenBankFileFilter;
import com.zalvevio.baseimplementation.importplugins.SequenceFileWriter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class GenBankExportPlugin extends ExportPlugin
{
	@Override
	public boolean canExport(Class<?>[] dataTypes)
	{
		if (dataTypes == null || dataTypes.length < 1) return false;
		// The first type fixes the kind. For example, [ProteinSequence, NucleotideSequenceList]
		// sets protein to true and then fails on index 1, while [NucleotideSequence] skips the
		// loop and returns true.
		boolean protein = ProteinSequence.class.isAssignableFrom(dataTypes[0]) || ProteinSequenceList.class.isAssignableFrom(dataTypes[0]);
		if (protein || NucleotideSequence.class.isAssignableFrom(dataTypes[0]) || NucleotideSequenceList.class.isAssignableFrom(dataTypes[0]))
		{
			// All further types must be of the same kind (protein or nucleotide) as the first one
			for (int i=1; i<dataTypes.length; ++i)
			{
				if (protein)
				{
					if (!(ProteinSequence.class.isAssignableFrom(dataTypes[i]) || ProteinSequenceList.class.isAssignableFrom(dataTypes[i]))) return false;
				}
				else if (!(NucleotideSequence.class.isAssignableFrom(dataTypes[i]) || NucleotideSequenceList.class.isAssignableFrom(dataTypes[i]))) return false;
			}
			return true;
		}
		// The first type is neither a protein nor a nucleotide sequence or list.
		return false;
	}

	public ClcFileFilter createFileFilter()
	{
		return new GenBankFileFilter();
	}


	@Override
	public boolean doExport(final ClcObject [] data, BufferedOutputStream stream, Map<String, Object> properties)
		throws IOException, PersistenceException
	{
		// A null array fails. An empty array writes nothing but still closes the stream and
		// returns true.
		if (data == null) return false;
		// Each element the iterator yields is cast to Sequence below, so a non-sequence element
		// would throw ClassCastException.
		DeepObjectList sequenceObjects = new DeepObjectList(false);
		for (int i=0; i<data.length; ++i)
			sequenceObjects.addObject(data[i]);
		Iterator it = sequenceObjects.iterator();
		// Sequences are written in iteration order, and each one goes through a new
		// BufferedOutputStream wrapped around the same stream.
		for (;it.hasNext();) SequenceFileWriter.write( (Sequence) it.next(), new BufferedOutputStream(stream));
		// Closed only after every sequence has been written, so the stream is unusable once
		// doExport returns.
		stream.close();
		return true;
	}

	public double getVersion() {
		return 1.0;
	}

	/**
	 * Index 0 backs getName and index 1 backs getClassKey. Both are set once when the class loads.
	 */
	static private final String[] strings;
	static private final String string0 = "";
	static private final String string1 = "";

	// The strings are stored XOR-encoded with a repeating five-character key
	static {
		strings = new String[2];
		{
		char[] chars = string0.toCharArray();
		// Each char is XORed with the key char at i mod 5. For example, char 6 uses key char 1.
		for(int i=0; i<chars.length; ++i) chars[i] ^= ("kMa]\r").charAt((i % 5));
		strings[0] = new String(chars).intern();
		}
		{
		char[] chars = string1.toCharArray();
		for(int i=0; i<chars.length; ++i) chars[i] ^= ("kMa]\r").charAt((i % 5));
		strings[1] = new String(chars).intern();
		}
	}

	@Override
	public String getName()
	{
		return strings[0];
	}
	@Override
	public String getClassKey()
	{
		return strings[1];
	}

}
