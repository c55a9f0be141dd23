package com.zalvevio.api.base.tools.scfexport;

import java.nio.ByteBuffer;

/** Conversions of numbers to bytes in big-endian order, as SCF files store them. */
final class ByteTools {

    private ByteTools() {
    }

    /**
     * Four bytes, most significant first: 258 gives 0, 0, 1, 2.
     */
    static byte[] getBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    static byte[] getBytes(int[] values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    static byte[] getBytes(short[] values) {
        ByteBuffer b = ByteBuffer.allocate(2 * values.length);
        for (short v : values) b.putShort(v);
        return b.array();
    }

    /** @return the low byte of each value */
    static byte[] castToBytes(int[] values) {
        // Higher bytes are dropped, so 300 becomes 44 and 255 becomes -1.
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) result[i] = (byte) values[i];
        return result;
    }

    /** @return the low two bytes of each value */
    static short[] castToShorts(int[] values) {
        // Higher bits are dropped, so 70000 becomes 4464.
        short[] result = new short[values.length];
        for (int i = 0; i < values.length; i++) result[i] = (short) values[i];
        return result;
    }
}
