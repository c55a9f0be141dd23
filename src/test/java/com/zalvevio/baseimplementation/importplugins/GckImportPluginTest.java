/*
 * Builds a small binary GCK file in memory and imports it. The imported sequence must carry the
 * residues written, the name passed to doImport and a circular topology. DataOutputStream writes
 * its ints and shorts big-endian, so the lengths below are laid out that way.
 */
package com.zalvevio.baseimplementation.importplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class GckImportPluginTest {

    @BeforeClass
    public static void factories() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
    }

    @Test
    public void gckFileWithoutFeaturesGivesItsCircularSequence() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A leading block of 24 zero bytes comes before the sequence block.
        out.write(new byte[24]);
        // The block length counts the 4-byte residue count plus the 4 residue bytes, giving 8.
        out.writeInt(4 + 4);
        out.writeInt(4);
        out.writeBytes("ACGG");
        for (int block = 0; block < 3; block++) {
            // skipped regions, features and sites: 6 bytes of header, no records
            out.writeInt(6);
            // The declared length of 6 covers this int and the following 2-byte short.
            out.writeInt(4);
            out.writeShort(0);
        }
        Sequence sequence = (Sequence) new GckImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream(bytes.toByteArray())), "vector", new ProgressMeasurer())[0];
        assertEquals("ACGG", sequence.getString().toUpperCase());
        assertEquals("vector", sequence.getName());
        assertFalse(sequence.isLinear());
    }
}
