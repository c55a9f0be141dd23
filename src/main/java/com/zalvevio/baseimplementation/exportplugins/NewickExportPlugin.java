/*
 * Exports a single phylogenetic tree as Newick text. canExport accepts exactly one PhyloTree type,
 * and doExport asks PhyloTools for the Newick string and writes it through a character writer that
 * it closes together with the stream. The display name and class key are decoded once in the
 * static initializer.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.baseimplementation.importplugins.NewickFileFilter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

public class NewickExportPlugin extends ExportPlugin
{
	public NewickExportPlugin()
	{
	}

	@Override
	public boolean canExport(final Class<?> [] classes)
	{
		// A null array or a selection of more than one type is rejected.
		return classes != null && classes.length == 1 && PhyloTree.class.isAssignableFrom(classes[0]);
	}

	public ClcFileFilter createFileFilter()
	{
		return new NewickFileFilter();
	}

	@Override
	public boolean doExport(final ClcObject [] data, BufferedOutputStream stream, Map<String, Object> properties)
		throws IOException, PersistenceException
	{
		// Any other input returns false without touching the stream.
		if (data == null || data.length != 1 || !(data[0] instanceof PhyloTree)) return false;
		// OutputStreamWriter without a charset encodes with the platform default charset.
		Writer writer = new OutputStreamWriter(stream);
		writer.write(PhyloTools.getNewickString((PhyloTree) data[0]));
		// Closing the writer flushes the text and also closes the underlying stream.
		writer.close();

		return true;
	}

	public double getVersion() {
		return 1.0;
	}

	/**
	 * Index 0 backs getName and index 1 backs getClassKey. Both are decoded when the class loads.
	 */
	static private final String[] strings;
	static private final String string0 = "";
	static private final String string1 = "";

	// The strings are stored XOR-encoded with a repeating five-character key
	static {
		strings = new String[2];
		{
		char[] chars = string0.toCharArray();
		// Each char is XORed with the key char at position i mod 5, so the five-char key repeats
		// along the string.
		for(int i=0; i<chars.length; ++i) chars[i] ^= ("-U-.\b").charAt((i % 5));
		strings[0] = new String(chars).intern();
		}
		{
		char[] chars = string1.toCharArray();
		for(int i=0; i<chars.length; ++i) chars[i] ^= ("-U-.\b").charAt((i % 5));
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
