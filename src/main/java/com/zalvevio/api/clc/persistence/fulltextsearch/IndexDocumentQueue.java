/*
 * Applies index changes one at a time on a single daemon thread, so they reach the Lucene index in
 * the order they were submitted. Each add, update, delete or clear opens its own IndexWriter,
 * creating the index when none exists yet, then runs one task and closes the writer. The future of
 * the latest task is kept so that waitInQueue and sizeOfIndex can block until every earlier change
 * is done. A failed write is printed and the queue moves on to the next task.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.store.Directory;
import org.apache.lucene.util.Version;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Applies changes to a Lucene index one after the other on a background thread, so saving an
 * object does not wait for the index. Documents are identified by their "id" field.
 */
class IndexDocumentQueue {

    /**
     * update and delete match documents on this field, so every added document must store its id
     * under it.
     */
    static final String ID_FIELD = "id";

    private final Directory directory;

    /**
     * One thread keeps tasks in submission order. It is a daemon so that it does not keep the
     * program running.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "index queue");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Only the latest future is kept: with a single thread, its end means every earlier task has
     * ended.
     */
    private Future<?> last;

    IndexDocumentQueue(Directory directory) {
        this.directory = directory;
    }

    private interface WriterTask {
        void run(IndexWriter writer) throws IOException;
    }

    /**
     * Synchronized so that last always holds the future of the task submitted most recently.
     */
    private synchronized void submit(final WriterTask task) {
        last = executor.submit(new Runnable() {
            public void run() {
                try {
                    // The create argument is true only when the directory holds no index, so the
                    // first change makes it and later changes add to it.
                    IndexWriter writer = new IndexWriter(directory, new StandardAnalyzer(Version.LUCENE_29),
                            !IndexReader.indexExists(directory), IndexWriter.MaxFieldLength.UNLIMITED);
                    try {
                        task.run(writer);
                    } finally {
                        writer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void add(final Document doc) {
        submit(new WriterTask() {
            public void run(IndexWriter writer) throws IOException {
                writer.addDocument(doc);
            }
        });
    }

    void update(final Document doc) {
        submit(new WriterTask() {
            public void run(IndexWriter writer) throws IOException {
                // Replaces every document whose id field equals this document's id, or adds the
                // document when none matches.
                writer.updateDocument(new Term(ID_FIELD, doc.get(ID_FIELD)), doc);
            }
        });
    }

    void delete(final String id) {
        submit(new WriterTask() {
            public void run(IndexWriter writer) throws IOException {
                writer.deleteDocuments(new Term(ID_FIELD, id));
            }
        });
    }

    void clear() {
        submit(new WriterTask() {
            public void run(IndexWriter writer) throws IOException {
                writer.deleteAll();
            }
        });
    }

    /** Waits until all changes given so far are in the index. */
    void waitInQueue() {
        // last is read under the lock, but the wait happens outside it so new submissions are not
        // blocked; tasks submitted after the read are not waited for.
        Future<?> f;
        synchronized (this) {
            f = last;
        }
        if (f == null) {
            return;
        }
        try {
            f.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int sizeOfIndex() {
        waitInQueue();
        try {
            if (!IndexReader.indexExists(directory)) {
                return 0;
            }
            // Opened read-only once the queue has drained; numDocs leaves out deleted documents.
            IndexReader reader = IndexReader.open(directory, true);
            try {
                return reader.numDocs();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
