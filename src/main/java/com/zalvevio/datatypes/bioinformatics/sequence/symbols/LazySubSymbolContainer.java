/*
 * Holds the byte symbols of a sub-sequence of a LazySymbolContainer in a ConditionalLazyReference
 * whose user is that parent. The symbol length is kept in a separate field. Reads check the array
 * out of the reference; replaceSymbols builds a new array and checks it back in. Serialization
 * goes through LazySubSymbolContainerValue: writeReplace stores the reference's ids and, for a
 * non-lazy reference, the bytes. restoreState rebuilds the reference from those fields. Because
 * parent is transient, setLazySymbolContainer must be called after restoring to attach the parent
 * to both the field and the reference.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.base.util.iterator.AbstractMappedByteArrayIterator;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.ByteArrayIterator;
import com.zalvevio.api.base.util.iterator.ReverseByteArrayIterator;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.lazyreference.ConditionalLazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySubSymbolContainerValue;
import com.zalvevio.datatypes.bioinformatics.sequence.SequenceConstants;

import java.io.ObjectStreamException;

/**
 * Sub symbol container with lazy symbol array instead of normal symbol array.
 */
public class LazySubSymbolContainer extends AbstractSymbolContainer implements Replaceable {
    private static final long serialVersionUID = -6596415592852246576L;

    /**
     * Serializable lazy object for symbol array.
     */
    protected ConditionalLazyReference symbolArray;

    /**
     * Length of sub-sequence.
     */
    private int length = 0;

    /**
     * Parent {@link LazySymbolContainer}.
     */
    private transient LazySymbolContainer parent;

    /**
     * Set the {@link LazySymbolContainer} parent of this.
     *
     * @param parent LazySymbolContainer parent.
     */
    void setLazySymbolContainer(final LazySymbolContainer parent) {
        this.parent = parent;
        // The reference's user must follow the parent, because a restored reference was built with
        // whatever parent the field held then.
        symbolArray.setUser(parent);
    }

    /**
     * Initiates lazy sub symbol container.
     *
     * @param parent {@link LazySymbolContainer}
     */
    public LazySubSymbolContainer(final LazySymbolContainer parent) {
        // No symbols are checked in here, so length stays 0 and the array comes from the
        // reference's createObject, an empty array.
        this.parent = parent;
        symbolArray = new ByteArrayLazyReference(parent, LazyReference.getNewUniqueId());
    }

    /**
     * Initiates sub symbol container with provided array of symbols.
     *
     * @param parent  {@link LazySymbolContainer}
     * @param symbols Symbols for sub sequence.
     */
    public LazySubSymbolContainer(final LazySymbolContainer parent, final byte[] symbols) {
        this.parent = parent;
        symbolArray = new ByteArrayLazyReference(parent, LazyReference.getNewUniqueId());
        // length is taken from the supplied array, so a null array fails here with a
        // NullPointerException.
        symbolArray.checkIn(symbols);
        length = symbols.length;
    }

    public void delete() {
        // Discards the stored array and its children through the reference; length is zeroed to
        // match the now-empty container.
        symbolArray.discardWithChildren();
        length = 0;
    }

    public int getLength() {
        return length;
    }

    public BulkByteIterator getSymbolIterator() {
        return new ByteArrayIterator((byte[]) symbolArray.checkOut());
    }

    public BulkByteIterator getResidueIterator(final Alphabet alphabet) {
        return new AbstractMappedByteArrayIterator((byte[]) symbolArray.checkOut()) {
            protected byte map(final byte symbol) {
                return alphabet.getResidueIndex(symbol);
            }
        };
    }

    public void replaceSymbols(final int from, final int to, final byte[] symbols, final int fromReplacement,
                               final int toReplacement) {
        final int oldLength = getLength();
        // Replaces old positions [from, to) with replacement[fromReplacement, toReplacement).
        // Example: oldLength 10, from 2, to 5, replacing 4 symbols gives 10 - 3 + 4 = 11.
        final int newLength = oldLength - (to - from) + (toReplacement - fromReplacement);
        final byte[] newData = new byte[newLength];
        final byte[] oldData = (byte[]) symbolArray.checkOut();
        System.arraycopy(oldData, 0, newData, 0, from);
        // The tail old[to, oldLength) moves by the length change. In the example, old[5..10) lands
        // at 5 + (11 - 10) = 6, filling new[6..11).
        System.arraycopy(oldData, to, newData, to + (newLength - oldLength), oldLength - to);
        // The replacement fills the gap left between the kept head new[0..from) and the shifted
        // tail, here new[2..6).
        System.arraycopy(symbols, fromReplacement, newData, from, toReplacement - fromReplacement);
        // The new array replaces the old one in the reference, and length is updated to match it.
        symbolArray.checkIn(newData);
        length = newData.length;
        if (AbstractSymbolContainer.compatMode) {
            AbstractDrawingNode.toggleState = !AbstractDrawingNode.toggleState;
        }
    }

    public BulkByteIterator getReverseSymbolIterator() {
        return new ReverseByteArrayIterator((byte[]) symbolArray.checkOut());
    }

    /**
     * Get the symbol array for this sequence.
     *
     * @return The array of symbols
     */
    @Override
    public byte[] getSymbols() {
        // Returns whatever array the reference checks out.
        return (byte[]) symbolArray.checkOut();
    }

    public void fillSymbols(final int from, final int to, final byte[] buffer, final int offset) {
        throw new UnsupportedOperationException();
    }

    public void restoreState(final Object value) throws ObjectStreamException {
        final LazySubSymbolContainerValue pv = (LazySubSymbolContainerValue) value;
        super.restoreFromValue(pv);
        // The reference is rebuilt from the stored ids and eager bytes. Its user is the current
        // parent field, which is transient and so must be set afterwards through
        // setLazySymbolContainer.
        symbolArray = new LazySubSymbolContainer.ByteArrayLazyReference(parent, pv.symbolArray_uniqueId,
                pv.symbolArray_objId, pv.symbolArray_isEager, pv.symbolArray_eager);
        length = pv.length;
    }

    /**
     * Serializable {@link LazySubSymbolContainerValue} for this {@link LazySubSymbolContainer} container.
     *
     * @return Value object to be serialized in place of this.
     * @throws ObjectStreamException
     */
    public Object writeReplace() throws ObjectStreamException {
        final LazySubSymbolContainerValue pv = new LazySubSymbolContainerValue();
        pv.length = length;
        // In compat mode only length and the base state are written; the reference's ids and bytes
        // are left out.
        if (!AbstractSymbolContainer.compatMode) {
            // A non-lazy reference has its bytes written inline with isEager set. A lazy one is
            // recorded only by its ids.
            if (!symbolArray.isLazy()) {
                pv.symbolArray_isEager = true;
                pv.symbolArray_eager = (byte[]) symbolArray.checkOut();
            }
            pv.symbolArray_objId = symbolArray.getId();
            pv.symbolArray_uniqueId = symbolArray.getUniqueId();
        }
        super.saveToValue(pv);
        return pv;
    }


    private static final class ByteArrayLazyReference extends ConditionalLazyReference {
        private static final long serialVersionUID = 1L;

        ByteArrayLazyReference(final LazyReferenceUser user, final String uniqueId) {
            super(user, uniqueId);
        }

        public ByteArrayLazyReference(final LazyReferenceUser user, final String uniqueId, final int objId,
                                      final boolean eagerOnly, final byte[] eager) {
            super(user, uniqueId, objId, eagerOnly, eager);
        }

        protected Object createObject() {
            return new byte[0];
        }

        /**
         * Decides lazy handling by array size against SequenceConstants.lazyThreshold. With a
         * threshold of 100, a 99-byte array gives false and a 100-byte array gives true.
         */
        protected boolean handleLazily(final Object object) {
            final int threshold = SequenceConstants.lazyThreshold;
            int length;
            if (!AbstractSymbolContainer.compatMode) {
                // Outside compat mode a null object counts as length 0, so it is lazy only when
                // the threshold is 0 or less.
                if (object == null) length = 0;
                else {
                    final byte[] reps = (byte[]) object;
                    length = reps.length;
                }
            } else {
                final byte[] reps = (byte[]) object;
                length = reps.length;
            }
            return threshold <= length;
        }
    }
}
