package com.zalvevio.api.base.io;

import com.zalvevio.data.AbstractValue;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.ResolverFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads stored objects: each value object that an object wrote in its place (see
 * {@link Replaceable#writeReplace()}) is turned back into a fresh object restored from it.
 */
public class ObjectInputStream_Clc extends ObjectInputStream {

    public ObjectInputStream_Clc(InputStream in) throws IOException {
        super(in);
        // Without this call ObjectInputStream never passes objects to resolveObject.
        enableResolveObject(true);
    }

    @Override
    protected Object resolveObject(Object obj) throws IOException {
        // Only value objects of the data package are looked up; anything else, including null,
        // passes through unchanged.
        if (obj == null || !(obj instanceof AbstractValue || obj.getClass().getName().startsWith("com.zalvevio.data."))) return obj;
        Replaceable replaceable;
        // A class the resolver rejects is kept as read, so the stream goes on.
        try {
            replaceable = ResolverFactory.getResolver().getReplacingObjects(obj.getClass());
        } catch (IllegalArgumentException e) {
            return obj;
        }
        if (replaceable == null) return obj;
        // The fresh object takes its state from the value object and is returned in its place.
        replaceable.restoreState(obj);
        return replaceable;
    }
}
