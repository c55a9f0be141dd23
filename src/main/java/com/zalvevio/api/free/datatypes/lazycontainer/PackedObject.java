/*
 * Holds one Serializable object as its Java-serialized bytes and rebuilds it on each call to get,
 * so the live object graph is not kept in memory. I/O and class lookup failures surface as
 * PersistenceExceptionUnchecked. Persistence stores only the byte array, through a
 * PackedObjectValue.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.io.ObjectInputStream_Clc;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.PackedObjectValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * An object kept in serialized form, so many of them take little memory; it is unpacked on get.
 */
public final class PackedObject<T extends Serializable> implements Replaceable {

    private static final long serialVersionUID = 1L;

    private byte[] bytes;

    /** For restoring from a stored value. */
    public PackedObject() {
    }

    /**
     * Serializes right away. A non-serializable object in the graph raises an IOException here,
     * which is rethrown unchecked, and later changes to the object are not reflected in the bytes.
     */
    public PackedObject(T object) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(object);
            oos.close();
            bytes = out.toByteArray();
        } catch (IOException e) {
            throw new PersistenceExceptionUnchecked(e);
        }
    }

    /**
     * Each call deserializes a fresh copy, so changes to the returned object are lost unless it is
     * packed again.
     */
    @SuppressWarnings("unchecked")
    public T get() {
        try {
            ObjectInputStream in = new ObjectInputStream_Clc(new ByteArrayInputStream(bytes));
            try {
                return (T) in.readObject();
            } finally {
                // Closing in finally releases the stream even when readObject throws.
                in.close();
            }
        } catch (IOException e) {
            throw new PersistenceExceptionUnchecked(e);
        } catch (ClassNotFoundException e) {
            throw new PersistenceExceptionUnchecked(e);
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        PackedObjectValue value = new PackedObjectValue();
        value.bytes = bytes;
        return value;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        bytes = ((PackedObjectValue) value).bytes;
    }
}
