/*
 * Gives each position the mean, over a window of windowSize positions around it, of each symbol's
 * share of G or C among the residues it stands for. fillValues reads the span covering all
 * requested windows once through the symbol iterator, then averages per position; getValue is the
 * one-position case. The window size is the only state and is carried through serialization.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.graph.GcContentsSequenceGraphValue;

import java.io.ObjectStreamException;

/**
 * The share of G and C residues in a window centred on each position (ambiguous symbols count by
 * their share of G and C).
 */
final class GcContentsSequenceGraph extends SequenceGraphBase implements Replaceable {

    private static final long serialVersionUID = 1L;

    private int windowSize;

    GcContentsSequenceGraph() {
    }

    GcContentsSequenceGraph(int windowSize) {
        if (windowSize < 1)
            throw new IllegalArgumentException("Window size " + windowSize);
        this.windowSize = windowSize;
    }

    public String getName() {
        return "GC content";
    }

    /** A share: never below 0. */
    public Double getMinIfFixed() {
        return 0.0;
    }

    /** A share: never above 1. */
    public Double getMaxIfFixed() {
        return 1.0;
    }

    private static double gc(byte symbol, Alphabet alphabet) {
        // Negative symbols count 0; otherwise a symbol standing for A or G gives 1/2, and one
        // marking no residues gives 0.
        if (symbol < 0)
            return 0;
        boolean[] residues = alphabet.getResidueArray(symbol);
        int all = 0, gc = 0;
        for (int i = 0; i < residues.length; i++) {
            if (!residues[i])
                continue;
            all++;
            char c = alphabet.getSymbol((byte) i).getCharName();
            if (c == 'G' || c == 'C')
                gc++;
        }
        return all == 0 ? 0 : (double) gc / all;
    }

    public double getValue(int position, BulkByteIterator symbols, int length, Alphabet alphabet) {
        double[] v = new double[1];
        fillValues(position, symbols, length, alphabet, v, 0, 1);
        return v[0];
    }

    public void fillValues(int from, BulkByteIterator symbols, int length, Alphabet alphabet, double[] values, int offset, int count) {
        // The window of position p is [p-half, p-half+windowSize) cut to [0,length): with
        // windowSize 5, p=10 covers 8..12, and p=0 covers 0..2, averaged over 3 values.
        int half = windowSize / 2;
        int start = Math.max(0, from - half);
        // start and end span the windows of all count positions, so every k below falls inside the
        // buffer, since a >= start.
        int end = Math.min(length, from + count + windowSize - half);
        byte[] window = new byte[Math.max(0, end - start)];
        symbols.moveTo(start);
        int n = 0;
        while (n < window.length) {
            int read = symbols.fill(window, n, window.length - n);
            // Stops early if the iterator delivers nothing; unread slots keep 0.
            if (read <= 0)
                break;
            n += read;
        }
        for (int i = 0; i < count; i++) {
            int p = from + i;
            int a = Math.max(0, p - half), b = Math.min(length, p - half + windowSize);
            double sum = 0;
            for (int k = a; k < b; k++)
                sum += gc(window[k - start], alphabet);
            // A position whose clipped window is empty, as when p - half >= length, gets 0.
            values[offset + i] = b > a ? sum / (b - a) : 0;
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        GcContentsSequenceGraphValue value = new GcContentsSequenceGraphValue();
        storeValue(value);
        value.windowSize = windowSize;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        GcContentsSequenceGraphValue value = (GcContentsSequenceGraphValue) state;
        applyValue(value);
        windowSize = value.windowSize;
    }
}
