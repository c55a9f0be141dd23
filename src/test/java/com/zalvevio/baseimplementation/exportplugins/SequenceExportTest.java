/*
 * Writes a DNA test sequence through each export plugin into an in-memory buffer and checks the
 * text each format produces. One test checks which of three registered plugins a registry offers
 * for that sequence, and whether the GenBank plugin can be found again by its format. Before any
 * test runs, a factory manager is installed only if none is set yet. The export helper is shared
 * by the two format tests.
 */
package com.zalvevio.baseimplementation.exportplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zalvevio.datatypes.bioinformatics.sequence.TestSequences.dna;

import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.baseimplementation.ExportPluginRegistry;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class SequenceExportTest {

    @BeforeClass
    public static void factories() {
        // Installs the implementation only when the global instance is empty, so an instance set
        // by an earlier test class stays in place.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
    }

    private static String export(ExportPlugin plugin, ClcObject... objects) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The plugin must report success. The bytes are read only after doExport returns, so
        // anything left in the BufferedOutputStream buffer that the plugin does not flush or close
        // would be missing from the text.
        assertTrue(plugin.doExport(objects, new BufferedOutputStream(bytes)));
        // ISO-8859-1 maps each byte to exactly one character, so the text matches the written
        // bytes one to one.
        return new String(bytes.toByteArray(), "ISO-8859-1");
    }

    @Test
    public void exportOffersOnlyThePluginsThatCanWriteTheSelection() {
        ExportPluginRegistry registry = new ExportPluginRegistry(null);
        registry.addPlugin(new GenBankExportPlugin());
        registry.addPlugin(new SwissProtExportPlugin());
        registry.addPlugin(new GcgExportPlugin());
        // Of the three registered plugins, only the GenBank one may be offered for a single DNA
        // sequence.
        List<?> suitable = registry.getSuitablePlugins(new ClcObject[] {dna("pUC", "ACGT")});
        assertEquals(1, suitable.size());
        assertTrue(suitable.get(0) instanceof GenBankExportPlugin);
        ExportPlugin genBank = (ExportPlugin) suitable.get(0);
        // The GenBank plugin's format string must lead back to the same plugin instance through
        // the registry's filter lookup.
        assertEquals(genBank, registry.getPluginFromFilter(genBank.getExportFormat()));
    }

    @Test
    public void genBankRecordHoldsLocusAndNumberedResidues() throws Exception {
        StringBuilder residues = new StringBuilder();
        // Seven repeats of ten residues give 70 bases. The residues go in blocks of ten and a line
        // starts at 61, so the last line holds only the final ten residues.
        for (int i = 0; i < 7; i++) {
            residues.append("ACGTACGTAC");
        }
        String text = export(new GenBankExportPlugin(), dna("pUC19", residues.toString()));
        assertTrue(text, text.startsWith("LOCUS       pUC19"));
        assertTrue(text, text.contains(" 70 bp"));
        // Residues are written in lowercase blocks of ten, each line led by its right-aligned
        // start position.
        assertTrue(text, text.contains("        1 acgtacgtac acgtacgtac"));
        // The short last line is followed directly by the // record terminator.
        assertTrue(text, text.contains("       61 acgtacgtac\n//\n"));
    }

    @Test
    public void pirAndStriderRecordsEndAsTheirFormatsAsk() throws Exception {
        // Both formats get lowercase input and must write it in uppercase.
        String pir = export(new PirExportPlugin(), dna("frag", "acgt"));
        assertTrue(pir, pir.startsWith(">D"));
        assertTrue(pir, pir.contains(";frag\n"));
        assertTrue(pir, pir.endsWith("ACGT*\n"));
        String strider = export(new StriderExportPlugin(), dna("frag", "acgt"));
        assertTrue(strider, strider.startsWith("; ### from DNA Strider"));
        assertTrue(strider, strider.endsWith("ACGT\n//\n"));
        // Unlike the PIR record, a Strider record must hold no asterisk anywhere.
        assertFalse(strider.contains("*"));
    }
}
