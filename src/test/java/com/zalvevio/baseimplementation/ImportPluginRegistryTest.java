/*
 * Tests a registry holding text, raw sequence and FASTA import plugins. For a file of numbered
 * residue lines, the raw sequence plugin must come first. Importing keeps only the residue letters
 * and names the sequence after the file without its extension.
 */
package com.zalvevio.baseimplementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.baseimplementation.importplugins.FastaImportPlugin;
import com.zalvevio.baseimplementation.importplugins.RawSequenceImportPlugin;
import com.zalvevio.baseimplementation.importplugins.TextImportPlugin;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportPluginRegistryTest {
    /**
     * TemporaryFolder gives each test a fresh folder that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void factories() {
        // Sets the shared factory manager once for the class, and only if no other test has set
        // one.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
    }

    private File file(String name, String text) throws Exception {
        File f = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        // ISO-8859-1 writes each character of the text as a single byte.
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
        return f;
    }

    private static ImportPluginRegistry registry() {
        ImportPluginRegistry registry = new ImportPluginRegistry(null);
        registry.addPlugin(new TextImportPlugin());
        registry.addPlugin(new RawSequenceImportPlugin());
        registry.addPlugin(new FastaImportPlugin());
        return registry;
    }

    @Test
    public void rawSequenceKeepsOnlyTheResidues() throws Exception {
        // The numbers 1 and 11 and the spaces must be dropped: "acgt acgt" and "nnac" give the 12
        // residues ACGTACGTNNAC.
        File raw = file("frag.seq", "1 acgt acgt\n11 nnac\n");
        List<ImportPlugin> plugins = registry().findSuitablePlugins(null, new File[] {raw});
        // The test takes the first plugin in the returned list and expects it to be the raw
        // sequence plugin.
        assertTrue(plugins.get(0) instanceof RawSequenceImportPlugin);
        Sequence sequence = (Sequence) plugins.get(0).doImport(raw, raw.getName(), null, null, new ProgressMeasurer())[0];
        assertEquals("ACGTACGTNNAC", sequence.getString().toUpperCase());
        assertEquals("frag", sequence.getName());
    }
}
