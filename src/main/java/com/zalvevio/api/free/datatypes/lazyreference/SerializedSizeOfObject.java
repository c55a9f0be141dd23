/*
 * Measures how many bytes an object takes under standard Java serialization, by writing it into an
 * in-memory byte array and counting the bytes.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializedSizeOfObject {

    public static int sizeof(Serializable object) {
        if (object == null) {
            return 0;
        }
        int size = 0;
        ObjectOutputStream stream = null;
        try {
            ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
            stream = new ObjectOutputStream(arrayStream);
            stream.writeObject(object);
            // close flushes the buffered block data into the byte array
            stream.close();
            size = arrayStream.toByteArray().length;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    // ignored
                }
            }
        }
        return size;
    }
}
