/*
 * Checks a local Lucene index front. Documents keyed by an id field are added, replaced through
 * update and deleted, and the queue is waited on before each count or search.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import static org.junit.Assert.assertEquals;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.util.Version;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LuceneFrontLocalTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The id is stored as one untokenized value, while the name is analyzed so single words in it
     * can be found.
     */
    private static Document doc(String id, String name) {
        Document d = new Document();
        d.add(new Field(IndexDocumentQueue.ID_FIELD, id, Field.Store.YES, Field.Index.NOT_ANALYZED));
        d.add(new Field("name", name, Field.Store.YES, Field.Index.ANALYZED));
        return d;
    }

    @Test
    public void addedDocumentsAreFoundAndDeletedOnesAreNot() throws Exception {
        LuceneFrontLocal front = new LuceneFrontLocal(tmp.getRoot());
        front.add(doc("1", "alpha globin"));
        front.add(doc("2", "beta globin"));
        // The update replaces document 2 rather than adding a third, so the index holds two
        // documents and globin now matches only document 1.
        front.update(doc("2", "beta actin"));
        front.waitInQueue();
        assertEquals(2, front.sizeOfIndex());

        ClcQueryParser parser = new ClcQueryParser("name", new StandardAnalyzer(Version.LUCENE_29));
        assertEquals(1, front.search(parser.parse("globin"), 0, 10).length);
        assertEquals(1, front.search(parser.parse("actin"), 0, 10).length);

        // After deleting document 1 and waiting on the queue, nothing matches globin.
        front.delete("1");
        front.waitInQueue();
        assertEquals(1, front.sizeOfIndex());
        assertEquals(0, front.search(parser.parse("globin"), 0, 10).length);
    }
}
