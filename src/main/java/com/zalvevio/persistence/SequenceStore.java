package com.zalvevio.persistence;

import com.zalvevio.api.base.io.ObjectInputStream_Clc;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads sequences of the old store, where the symbols and the features of a sequence were kept
 * in numbered block files (in a folder or a zip file) apart from the sequence itself.
 */
public final class SequenceStore {

    /** When not 0, the loaders read one block only. */
    public static int guardCount = 0;

    /**
     * Only static members. It is never instantiated.
     */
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
    static Object readBlock(InputStream in) throws IOException, ClassNotFoundException {
        // The stream is closed in finally, so the file or zip entry is released even when
        // readObject throws.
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

    /**
     * Looks up entries under a fixed name prefix. It returns null when the entry is missing, and
     * also when opening it fails, after printing the stack trace.
     */
    private static class PrefixedZipEntryProvider implements SequenceStore.EntryStreamProvider {
        final ZipFile zipFile;
        private static final String ENTRY_PREFIX = unmask("");

        PrefixedZipEntryProvider(ZipFile file) {
            this.zipFile = file;
        }

        /**
         * Same scheme as the loaders' unmask, with other keys. Five keys repeat by position and
         * the result is interned.
         */
        private static String unmask(String masked) {
            char[] chars = masked.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 8;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public InputStream openEntry(String string) {
            InputStream inputStream = null;
            // The prefix is added here, so callers pass the bare entry name.
            string = ENTRY_PREFIX + string;
            ZipEntry zipEntry = this.zipFile.getEntry(string);
            if (zipEntry != null) {
                try {
                    inputStream = this.zipFile.getInputStream(zipEntry);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return inputStream;
        }
    }

    /**
     * Looks up the name exactly as given, with no prefix.
     */
    private static class ZipEntryProvider implements SequenceStore.EntryStreamProvider {
        final ZipFile zipFile;

        ZipEntryProvider(ZipFile file) {
            this.zipFile = file;
        }

        public InputStream openEntry(String string) {
            InputStream inputStream = null;
            ZipEntry zipEntry = this.zipFile.getEntry(string);
            try {
                inputStream = this.zipFile.getInputStream(zipEntry);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            return inputStream;
        }
    }
}
