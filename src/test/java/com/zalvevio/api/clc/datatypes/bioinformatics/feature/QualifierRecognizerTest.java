/*
 * Checks that qualifier recognizers pull a reference id out of a feature qualifier only when both
 * the key and the value prefix fit, and that the list of all recognizers has its expected size.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

import com.zalvevio.api.free.datatypes.ClcKeyValue;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QualifierRecognizerTest {

    @Test
    public void dbXrefOfADatabaseIsLinked() {
        QualifierRecognizer gene = QualifierRecognizer.getEntrezGeneDbQualifierRecognizer();
        // The surrounding quotes and the GeneID: prefix are stripped, leaving just the number.
        assertEquals("945803", gene.getReference(new ClcKeyValue("db_xref", "\"GeneID:945803\"")));
        assertTrue(gene.getUrl("945803").endsWith("945803"));
        // A db_xref of another database gives null, and so does the right prefix under a different
        // key.
        assertNull(gene.getReference(new ClcKeyValue("db_xref", "taxon:562")));
        assertNull(gene.getReference(new ClcKeyValue("note", "GeneID:945803")));
        assertEquals("562", QualifierRecognizer.getTaxonDbQualifierRecognizer().getReference(new ClcKeyValue("db_xref", "taxon:562")));
        assertEquals("AAC73112.1", QualifierRecognizer.getCdsProteinRefQualifierRecognizer().getReference(new ClcKeyValue("protein_id", "AAC73112.1")));
    }

    @Test
    public void everyRecognizerIsListed() {
        // The count is fixed at 22, so it must change whenever a recognizer is added or removed.
        assertEquals(22, QualifierRecognizer.getAllQualifierRecognizers().length);
    }
}
