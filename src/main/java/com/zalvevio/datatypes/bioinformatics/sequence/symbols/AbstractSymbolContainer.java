/*
 * Holds a sequence's symbols either in one array, symbolBytes, or cut into parts of at most
 * BLOCK_SIZE bytes. Readers go through getSymbols, which returns the array itself or joins the
 * parts in set order into a new array. In the parted form, iterators and fillSymbols therefore
 * work on a full copy. An edit rebuilds the whole symbol array and recuts it into fresh parts
 * after deleting the old ones. Parts are saved and restored as a plain object array in set order.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.base.util.iterator.AbstractMappedByteArrayIterator;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.ByteArrayIterator;
import com.zalvevio.api.base.util.iterator.ReverseByteArrayIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.data.bioinformatics.sequences.symbol.SubSymbolContainerValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A symbol container made of parts (made by {@link #createContainer}), each holding a block of the
 * symbols; the parts are kept in order of their positions.
 */
public abstract class AbstractSymbolContainer extends SubSymbolContainer implements SymbolContainer {

    private static final long serialVersionUID = 1L;

    /** Whether stored values are written in the old layout. */
    public static boolean compatMode;

    /** The most symbols a part holds. */
    static final int BLOCK_SIZE = 1 << 16;

    /** The parts, ordered by position. */
    protected SortedSet<SubSymbolContainer> containers = new TreeSet<SubSymbolContainer>();

    /** The symbols when they are held in one array rather than in parts; null otherwise. */
    protected byte[] symbolBytes;

    /** A new empty part. */
    protected SubSymbolContainer createContainer() {
        return new ByteArraySymbolContainer();
    }

    /** A new part holding the symbols. */
    protected SubSymbolContainer createContainer(byte[] symbols) {
        return new ByteArraySymbolContainer(symbols);
    }

    public int getLength() {
        if (symbolBytes != null)
            return symbolBytes.length;
        int n = 0;
        for (SubSymbolContainer c : containers)
            n += c.getLength();
        return n;
    }

    public byte[] getSymbols() {
        if (symbolBytes != null)
            return symbolBytes;
        byte[] all = new byte[getLength()];
        int p = 0;
        for (SubSymbolContainer c : containers) {
            byte[] part = c.getSymbols();
            System.arraycopy(part, 0, all, p, part.length);
            p += part.length;
        }
        return all;
    }

    public BulkByteIterator getSymbolIterator() {
        return new ByteArrayIterator(getSymbols());
    }

    public BulkByteIterator getSymbolIterator(int start, int length) {
        return new ByteArrayIterator(getSymbols(), start, start + length);
    }

    public BulkByteIterator getResidueIterator(final Alphabet alphabet) {
        return getResidueIterator(alphabet, 0, getLength());
    }

    public BulkByteIterator getResidueIterator(final Alphabet alphabet, int start, int length) {
        // Copies just the requested range, then maps each symbol to its residue index as it is
        // read.
        byte[] part = new byte[length];
        fillSymbols(start, length, part, 0);
        return new AbstractMappedByteArrayIterator(part) {
            protected byte map(byte symbol) {
                return alphabet.getResidueIndex(symbol);
            }
        };
    }

    public BulkByteIterator getReverseSymbolIterator() {
        return new ReverseByteArrayIterator(getSymbols());
    }

    public void fillSymbols(int start, int length, byte[] dest, int destStart) {
        System.arraycopy(getSymbols(), start, dest, destStart, length);
    }

    /** Replaces the symbols [start,end) by replacement[repStart,repEnd); the parts are cut anew. */
    public void replaceSymbols(int start, int end, byte[] replacement, int repStart, int repEnd) {
        byte[] old = getSymbols();
        // The new length is the old length minus removed plus inserted. Replacing [2,5) of 10
        // symbols by one byte gives 10 - 3 + 1 = 8, with old[5,10) moved to start at 3.
        byte[] n = new byte[old.length - (end - start) + (repEnd - repStart)];
        System.arraycopy(old, 0, n, 0, start);
        System.arraycopy(replacement, repStart, n, start, repEnd - repStart);
        System.arraycopy(old, end, n, start + repEnd - repStart, old.length - end);
        setSymbols(n);
    }

    /** Holds the symbols in parts of at most {@link #BLOCK_SIZE}. */
    protected void setSymbols(byte[] all) {
        // Old parts are deleted and symbolBytes cleared first, so afterwards only the new parts
        // hold the symbols.
        for (SubSymbolContainer c : containers)
            c.delete();
        symbolBytes = null;
        List<SubSymbolContainer> parts = new ArrayList<SubSymbolContainer>();
        for (int p = 0; p < all.length; p += BLOCK_SIZE) {
            // 150000 symbols give blocks of 65536, 65536 and 18928 bytes at offsets 0, 65536 and
            // 131072; each offset is passed to setSize. An empty array leaves no parts.
            byte[] block = new byte[Math.min(BLOCK_SIZE, all.length - p)];
            System.arraycopy(all, p, block, 0, block.length);
            SubSymbolContainer c = createContainer(block);
            c.setSize(p);
            parts.add(c);
        }
        containers = new TreeSet<SubSymbolContainer>(parts);
    }

    void delete() {
        for (SubSymbolContainer c : containers)
            c.delete();
        containers.clear();
        symbolBytes = null;
    }

    protected void restoreFromValue(SubSymbolContainerValue value) {
        restoreFrom(value);
        containers = new TreeSet<SubSymbolContainer>();
        // A null array in the stored value gives an empty set.
        if (value.containers != null)
            for (Object o : value.containers)
                containers.add((SubSymbolContainer) o);
    }

    protected void saveToValue(SubSymbolContainerValue value) {
        saveTo(value);
        // A null set is saved as an empty array.
        List<SubSymbolContainer> list = new ArrayList<SubSymbolContainer>(containers == null ? Collections.<SubSymbolContainer>emptyList() : containers);
        value.containers = list.toArray();
    }
}
