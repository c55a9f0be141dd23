/*
 * Builds traces from given arrays and reads SCF chromatogram files into a trace plus quality
 * scores. loadFile peeks at the first four bytes and passes the stream on only when they match the
 * SCF magic. readScf then reads the whole file into memory and parses it by big-endian header
 * offsets. Samples and bases are laid out differently in version 3 and older files, and both paths
 * fill the same arrays. getResolvables lets stored TraceDataValue objects be restored as
 * TraceDataImpl.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataFactory;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.trace.TraceDataValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Collection;

/**
 * Creates traces and reads SCF (version 2 and 3) chromatogram files.
 */
public final class TraceDataFactoryImpl implements TraceDataFactory {

    public static boolean guard;

    /**
     * The four characters packed big-endian, matching how readInt returns them.
     */
    private static final int SCF_MAGIC = ('.' << 24) | ('s' << 16) | ('c' << 8) | 'f';

    public TraceData createTraceData(String sequence, short[][] samples, int[] peaks, boolean reverse) {
        return new TraceDataImpl(sequence, samples, peaks, reverse);
    }

    public Pair loadFile(BufferedInputStream in, String fileName) throws IOException {
        // Mark and reset return the stream to byte 0, so readScf sees the header; any other start
        // gives null.
        in.mark(4);
        DataInputStream peek = new DataInputStream(in);
        int magic = peek.readInt();
        in.reset();
        if (magic != SCF_MAGIC)
            return null;
        return readScf(new DataInputStream(in));
    }

    // Reads the whole file; the sections are found by their offsets in the 128 byte header.
    private static Pair readScf(DataInputStream in) throws IOException {
        byte[] file = in.readAllBytes();
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(file);
        int nSamples = b.getInt(4), samplesOffset = b.getInt(8);
        int nBases = b.getInt(12), basesOffset = b.getInt(24);
        int commentsSize = b.getInt(28), commentsOffset = b.getInt(32);
        // Only the first character of the version field is compared, so any version from 3 up
        // takes the version 3 paths.
        char version = (char) file[36];
        int sampleSize = b.getInt(40);
        short[][] data = new short[4][nSamples];
        int p = samplesOffset;
        // Version 3 stores each lane in turn as second differences, and v = d + 2*prev - prev2
        // undoes them. Values 10, 12, 15 are stored as 10, -8, 1 and decode as 10, -8 + 20 = 12, 1
        // + 24 - 10 = 15.
        if (version >= '3') {
            for (int lane = 0; lane < 4; lane++) {
                int prev = 0, prev2 = 0;
                for (int i = 0; i < nSamples; i++) {
                    // One-byte samples are read signed here, as differences, but unsigned in the
                    // older path.
                    int d = sampleSize == 1 ? file[p++] : b.getShort((p += 2) - 2);
                    int v = d + 2 * prev - prev2;
                    prev2 = prev;
                    prev = v;
                    data[lane][i] = (short) v;
                }
            }
        } else {
            // Older files interleave the four lanes at each sample point.
            for (int i = 0; i < nSamples; i++)
                for (int lane = 0; lane < 4; lane++)
                    data[lane][i] = sampleSize == 1 ? (short) (file[p++] & 0xff) : b.getShort((p += 2) - 2);
        }
        int[] peaks = new int[nBases];
        byte[] confidence = new byte[nBases];
        StringBuilder sequence = new StringBuilder();
        p = basesOffset;
        if (version >= '3') {
            for (int i = 0; i < nBases; i++)
                peaks[i] = b.getInt(p + 4 * i);
            // Version 3 bases: nBases peak ints, then four blocks of nBases probabilities in A, C,
            // G, T order, then the base characters.
            int probs = p + 4 * nBases;
            int chars = probs + 4 * nBases;
            for (int i = 0; i < nBases; i++) {
                char c = Character.toUpperCase((char) file[chars + i]);
                sequence.append(c);
                int lane = "ACGT".indexOf(c);
                // The confidence is the probability in the called base's own lane; a base outside
                // ACGT, such as N, gets 0.
                confidence[i] = lane < 0 ? 0 : file[probs + lane * nBases + i];
            }
        } else {
            // Older files store a 12-byte record per base: the peak int, four probabilities in A,
            // C, G, T order, then the base character at offset 8.
            for (int i = 0; i < nBases; i++, p += 12) {
                peaks[i] = b.getInt(p);
                char c = Character.toUpperCase((char) file[p + 8]);
                sequence.append(c);
                int lane = "ACGT".indexOf(c);
                confidence[i] = lane < 0 ? 0 : file[p + 4 + lane];
            }
        }
        TraceDataImpl trace = new TraceDataImpl(sequence.toString(), data, peaks, false);
        trace.type = 3;
        // Comments are read only when their whole section lies inside the file.
        if (commentsSize > 0 && commentsOffset + commentsSize <= file.length)
            trace.comments = new String(file, commentsOffset, commentsSize, "ISO-8859-1").trim();
        return Pair.of(trace, new QualityScores(confidence));
    }

    public static Collection<Resolvable> getResolvables() {
        return CreateList.<Resolvable>of(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return TraceDataValue.class;
            }

            public Replaceable getReplaceable() {
                return new TraceDataImpl();
            }
        });
    }
}
