/*
 * Checks two MLST helpers. Scheme equality must compare gene sets regardless of order. Allele
 * profile lookup must return the number of the stored allele that matches a query. For the lookup,
 * a dynamic-proxy PersistenceModel is registered on the shared manager so that allele ids resolve
 * into an in-memory sequence list. It is removed again in a finally block so no other test sees
 * it.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListAppender;
import com.zalvevio.datatypes.bioinformatics.sequence.TestSequences;
import com.zalvevio.datatypes.bioinformatics.sequencelist.DefaultSequenceListFactory;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * Merging MLST schemes rests on them typing the same genes.
 */
public class MlstToolsTest {

    @Test
    public void schemesAreEqualWhenTheyTypeTheSameGenesInAnyOrder() {
        // Same three genes in another order gives equal.
        assertTrue(MlstTools.checkEquality(new String[] { "adk", "fumC", "gyrB" }, new String[] { "gyrB", "adk", "fumC" }));
        // Same size but one different gene gives unequal.
        assertFalse(MlstTools.checkEquality(new String[] { "adk", "fumC" }, new String[] { "adk", "gyrB" }));
        // A subset gives unequal.
        assertFalse(MlstTools.checkEquality(new String[] { "adk" }, new String[] { "adk", "gyrB" }));
        // A null scheme on one side gives false.
        assertFalse(MlstTools.checkEquality(null, new String[] { "adk" }));
    }

    @Test
    public void alleleFoundFromALastNumberGetsItsOwnNumber() throws Exception {
        SequenceList alleles = new DefaultSequenceListFactory().createEmptyNucleotideSequenceList();
        // The appender writes into the alleles list. flush follows the last append so both alleles
        // are in the list before the scheme is built over it.
        SequenceListAppender appender = new DefaultSequenceListFactory().createAppender(alleles);
        appender.addSequence(TestSequences.dna("adk1", "ACGTACGT"));
        appender.addSequence(TestSequences.dna("adk2", "ACGTACGA"));
        appender.flush();
        // A scheme of one gene, adk, whose allele list holds adk1 and adk2, with an empty Profile.
        MlstScheme scheme = new MlstScheme("scheme", new String[] { "adk" }, new SequenceList[] { alleles }, new Profile());
        // a data location that holds the allele sequences by their ids
        PersistenceModel model = (PersistenceModel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { PersistenceModel.class },
                (proxy, method, args) -> switch (method.getName()) {
                    case "isActive", "exists" -> true;
                    // equals answers by identity, so the model equals only itself.
                    case "equals" -> proxy == args[0];
                    // fetch returns a second proxy. Whatever method is called on it, the handler
                    // returns the sequence whose name is fetch's first argument, looked up through
                    // getSequenceNumber.
                    case "fetch" -> Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { PersistenceStructure.class },
                            (s, m, a) -> alleles.getSequence(alleles.getSequenceNumber((String) args[0])));
                    default -> null;
                });
        // The persistence model manager is a shared singleton, so registration must be undone
        // whatever the outcome of the test.
        PersistenceModelManager.getInstance().addPersistenceModel(model);
        try {
            // The query ACGTACGA equals allele adk2, so 2 is expected even though 1 is passed as
            // the last argument.
            assertEquals(Integer.valueOf(2), MlstTools.getAlleleProfile(scheme, TestSequences.dna("query", "ACGTACGA"), "adk", Integer.valueOf(1)));
        } finally {
            // Runs even when the assertion fails, so the proxy never stays registered.
            PersistenceModelManager.getInstance().removePersistenceModel(model);
        }
    }
}
