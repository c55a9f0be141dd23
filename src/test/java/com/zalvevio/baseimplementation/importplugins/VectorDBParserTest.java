/*
 * Starts a workbench on one temporary folder and writes a single sequence file into a separate
 * database folder. The vector database parser must then leave its first group empty and yield that
 * sequence from its third group.
 */
package com.zalvevio.baseimplementation.importplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.framework.general.StartedWorkbench;
import com.zalvevio.framework.general.WorkbenchManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VectorDBParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sequenceFileOfTheDatabaseIsReadByTheSequenceImportPlugins() throws Exception {
        WorkbenchManagerImpl manager = StartedWorkbench.start(folder.newFolder("data"));
        File database = folder.newFolder("vectors");
        FileOutputStream out = new FileOutputStream(new File(database, "primer.seq"));
        // One numbered line in the residue layout: a start position, then twelve residues in
        // blocks of ten.
        out.write("1 acgtacgtac gt\n".getBytes("ISO-8859-1"));
        out.close();

        VectorDBParser parser = new VectorDBParser(manager, database);
        assertFalse(parser.getFirstGroup().hasNext());
        Iterator<?> oligos = parser.getThirdGroup();
        // The 12 residues of the single line must all be read.
        assertEquals(12, ((Sequence) oligos.next()).getLength());
    }
}
