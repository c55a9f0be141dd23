/*
 * Exports one alignment, sequence list, sequence or phylogenetic tree, or several sequences of one
 * kind, as text written through NexusWriter. canExport decides from the classes alone which
 * selections are accepted. doExport then passes either the single object or a Sequence array
 * downcast from the input to exportObject. exportObject picks the first matching type, writes it
 * and closes the stream. The display name, class key and file filter text come from the strings
 * table, which a static block fills once at class load by XOR with keyAt.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.baseimplementation.importplugins.NexusWriter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Map;

public class NexusExportPlugin extends ExportPlugin {

    /**
     * A single class passes if it is assignable to any of the four listed types. A longer array
     * passes only when every class is a Sequence of the same kind as the first, nucleotide or
     * protein. An empty array takes the multi-element branch, fails the length test and returns
     * false.
     */
    @Override
    public boolean canExport(final Class<?>[] klasser) {
        boolean returnValue = false;
        if (klasser == null) {
            return returnValue;
        }

        // Single element.
        if (klasser.length == 1) {
            boolean sub = Alignment.class.isAssignableFrom(klasser[0]);
            returnValue = sub ? true : returnValue;

            sub = SequenceList.class.isAssignableFrom(klasser[0]);
            returnValue = sub ? true : returnValue;

            sub = Sequence.class.isAssignableFrom(klasser[0]);
            returnValue = sub ? true : returnValue;

            sub = PhyloTree.class.isAssignableFrom(klasser[0]);
            returnValue = sub ? true : returnValue;
        } // Multiple elements.
        else {
            if (klasser.length > 0) {
                // The first class fixes the required kind; for example, the classes [nucleotide,
                // protein] set nt to NucleotideSequence and fail on the second entry.
                boolean sub = NucleotideSequence.class.isAssignableFrom(klasser[0]);
                Class<?> nt;
                if (sub) {
                    nt = NucleotideSequence.class;
                } else {

                    sub = ProteinSequence.class.isAssignableFrom(klasser[0]);

                    if (sub) {
                        nt = ProteinSequence.class;
                    } else {
                        // A first class of neither kind rejects the whole selection, even if it is
                        // a Sequence.
                        return false;
                    }
                }
                for (int i = 0; i < klasser.length; i++) {
                    sub = Sequence.class.isAssignableFrom(klasser[i]);
                    if (!sub) {
                        return false;
                    }
                    sub = nt.isAssignableFrom(klasser[i]);

                    if (!sub) {
                        return false;
                    }
                }
                return true;

            }
        }
        return returnValue;
    }

    /**
     * The extension list and the description both come from the decoded table, and strings[2] is
     * also what getClassKey returns.
     */
    public ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[]{strings[1], strings[2]}, strings[0]);
    }

    @Override
    public boolean doExport(ClcObject[] clcObjects, BufferedOutputStream outputStream, Map<String, Object> metaData)
            throws IOException, PersistenceException {
        if (clcObjects == null) {
            return false;
        }
        if (clcObjects.length == 1) {
            return exportObject(clcObjects[0], outputStream);
        }
        if (clcObjects.length > 1) {
            // Several objects are narrowed to a Sequence[] so that exportObject takes its array
            // branch; canExport admits multi-element input only when every class is a Sequence.
            return exportObject(ArrayTools.downCast(clcObjects, Sequence.class), outputStream);
        }
        // Reached only for an empty array.
        return false;
    }

    /**
     * Checks run in a fixed order and the first matching type wins, so an object that is both an
     * Alignment and another listed type is written as an alignment. Each branch wraps the stream
     * in an OutputStreamWriter using the platform default charset and closes it, which also closes
     * outputStream, so nothing more can be written to it.
     */
    private boolean exportObject(Object clcoObject, BufferedOutputStream outputStream) throws IOException {
        if (clcoObject instanceof Alignment) {
            Writer output = new OutputStreamWriter(outputStream);
            NexusWriter.writeAlignment((Alignment) clcoObject, output);
            output.close();
            return true;
        }
        if (clcoObject instanceof Sequence[]) {
            Writer output = new OutputStreamWriter(outputStream);
            NexusWriter.writeSequences(Arrays.asList((Sequence[]) clcoObject), output);
            output.close();
            return true;
        }
        if (clcoObject instanceof SequenceList) {
            Writer output = new OutputStreamWriter(outputStream);
            NexusWriter.writeSequences(((SequenceList) clcoObject).asListOfSequences(), output);
            output.close();
            return true;

        }
        if (clcoObject instanceof Sequence) {
            Writer output = new OutputStreamWriter(outputStream);
            NexusWriter.writeSequence((Sequence) clcoObject, output);
            output.close();
            return true;
        }
        if (clcoObject instanceof PhyloTree) {
            Writer output = new OutputStreamWriter(outputStream);
            NexusWriter.writeTree((PhyloTree) clcoObject, output);
            output.close();
            return true;
        }

        // Unrecognised types write nothing and report false.
        return false;
    }

    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getName() {
        return strings[3];
    }

    @Override
    public String getClassKey() {
        return strings[2];
    }
//---------- static string decoder ----------

    private static final String[] strings;

    static {
        // Each entry is turned into text by XOR with keyAt at each character position, and
        // applying the same XOR again would restore the input.
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for (int s = 0; s < encoded.length; s++) {
            char[] chars = encoded[s].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ keyAt(i));
            }
            // intern() keeps one shared instance of each decoded string.
            strings[s] = new String(chars).intern();
        }
    }

    // Each character is XOR-ed with a repeating five-value key.
    private static int keyAt(int index) {
        // index % 5 picks the key, so position 7 falls in case 2 and gets 117; indices start at 0,
        // so the default case covers remainder 4 only.
        switch (index % 5) {
            case 0:
                return 48;
            case 1:
                return 34;
            case 2:
                return 117;
            case 3:
                return 119;
            default:
                return 17;
        }
    }
}
