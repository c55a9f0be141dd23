package com.zalvevio.persistence;

import com.zalvevio.api.base.io.ObjectInputStream_Clc;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads sequences of the old store, where the symbols and the features of a sequence were kept
 * in numbered block files (in a folder or a zip file) apart from the sequence itself.
 */
public final class SequenceStore {

    /** When not 0, the loaders read one block only. */
    public static int guardCount = 0;

    private SequenceStore() {
    }

    /** Fills a sequence with its symbols and features from the old store. */
    interface SequenceDataLoader {
        void populate(Sequence seq) throws PersistenceException, IOException, ClassNotFoundException;
    }

    /** Opens an entry of the old store by name; null if it is not there. */
    interface EntryStreamProvider {
        InputStream openEntry(String name);
    }

    /** Reads one stored block (a SymbolsBlock or FeatureBlock) and closes the stream. */
    static Object access$100(InputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream objects = new ObjectInputStream_Clc(new BufferedInputStream(in));
        try {
            return objects.readObject();
        } finally {
            objects.close();
        }
    }

    /** Hook for old nucleotide symbols; they are read as they are. */
    static void access$200(byte[] symbols) {
    }
}
