/*
 * Object-element array kept in blocks of E[] managed by AbstractIoArray. Reads and writes go
 * through sessions, each holding one block for the index window [low, high) and moving it when an
 * access falls outside. Reading a region with no eager blocks and no created block returns the
 * default value without loading anything. Object arrays track no aggregates. Serialization copies
 * the base state, eager blocks, default value and component type through ObjectIoArrayValue.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.data.bioinformatics.lazycontainer.ObjectIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

final class ObjectIoArray<E> extends AbstractIoArray<E[]> implements IoArray.Object<E> {

    private E defaultValue;

    private Class<E> componentType;

    ObjectIoArray(int length, int blockSize, E defaultValue, Class<E> componentType) {
        super(length, blockSize);
        this.defaultValue = defaultValue;
        this.componentType = componentType;
    }

    ObjectIoArray(int blockSize, E[] content, int resetStart, int resetEnd) {
        super(blockSize, content, resetStart, resetEnd);
        // The component type comes from the runtime array class, e.g. a String[] content gives
        // String.class; this constructor leaves defaultValue null.
        this.componentType = (Class<E>)content.getClass().getComponentType();
    }

    // ------------------------------------------------------------------------
    // Object
    // ------------------------------------------------------------------------

    public IoArray.Session.Object<E> createSession() {
        return new ObjectSession(0,length());
    }

    public IoArray.Session.Object<E> createSession(int start, int end) {
        return new ObjectSession(start,end);
    }

    // ------------------------------------------------------------------------
    // AbstractIoArray
    // ------------------------------------------------------------------------

    @Override
    Class<?> getComponentType() {
        return componentType;
    }

    @Override
    void fillDefault(E[] newBlock, int start, int length, boolean isResetting) {
        if(isResetting && defaultValue==null) {
            // nothing to fill when resetting to null
        } else {
            // Fills the slots start to start+length-1 with the default.
            Arrays.fill(newBlock, start, start+length, defaultValue);
        }
    }

    @Override
    void initializeAggregates(Map<Aggregate,Number> aggregates) {
        // No aggregates are tracked for object arrays
    }

    @Override
    void updateAggregates(Map<Aggregate,Number> aggregates, E[] block, int start, int length) {
        throw new UnsupportedOperationException();
    }

    public ObjectIoArray() {
        // Required for serialization
    }

    // ------------------------------------------------------------------------
    // Session
    // ------------------------------------------------------------------------

    private final class ObjectSession extends AbstractSession implements IoArray.Session.Object<E> {

        /**
         * Default element
         */
        private E defaultValue;

        /**
         * Get a session (= in-memory block caching layer) on the array,
         * for random access.
         * @param start index (inclusive) of the first element to session
         * @param end index after last element to session
         */
        ObjectSession(int start, int end) {
            super(start,end);
            // Each session copies the array's default when it is created, so a later restoreState
            // does not change sessions that already exist.
            defaultValue = ObjectIoArray.this.defaultValue;
        }

        public IoArray.Object<E> getIoArray() {
            return ObjectIoArray.this;
        }

        // ------------------------------------------------------------------------
        // Session.Object
        // ------------------------------------------------------------------------

        public E get(int index) {
            // Fast path: an index inside the current window is read straight from the held block
            // at offset index-low.
            return index<low || high<=index?
                getOutOfBlock(index):
                ((E[])block)[index-low];
        }

        private E getOutOfBlock(int index) {
            // With no eager blocks and no block created for this index, the default is returned
            // and the current block stays in place.
            if(eagerBlocks==null && !blockCreatedFor(index)) {
                return defaultValue;
            }
            // Otherwise the window moves to the block covering index, which updates low and high
            // before the offset read.
            moveBlock(index);
            return ((E[])block)[index-low];
        }

        public void set(int index, E value) {
            // Writes always need a real block, so an index outside the window moves it first,
            // unlike reads.
            if(index<low || high<=index) {
                moveBlock(index);
            }
            ((E[])block)[index-low] = value;
            // Marks the held block as changed after the write.
            isDirty = true;
        }

    }

    // ------------------------------------------------------------------------
    // Replaceable
    // ------------------------------------------------------------------------

    public void restoreState(java.lang.Object value) throws ObjectStreamException {

        final ObjectIoArrayValue v = (ObjectIoArrayValue) value;
        super.restoreStateAbstractIoArray(v);

        // Unchecked casts restore the generic types that ObjectIoArrayValue stores as plain Object
        // arrays.
        this.eagerBlocks = (E[][]) v.eagerBlocks;
        this.defaultValue = (E) v.defaultValue;
        this.componentType = v.componentType;
    }

    public java.lang.Object writeReplace() throws ObjectStreamException {
        final ObjectIoArrayValue result = new ObjectIoArrayValue();
        super.writeReplaceAbstractIoArray(result);
        result.eagerBlocks = (java.lang.Object[][]) this.eagerBlocks;
        result.defaultValue = (java.lang.Object) this.defaultValue;
        result.componentType = this.componentType;
        return result;
    }

}
