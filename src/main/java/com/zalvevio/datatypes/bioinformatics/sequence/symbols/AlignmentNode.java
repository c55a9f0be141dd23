/*
 * Compresses and restores symbol blocks with java.util.zip deflate. Output is written in 8 KB
 * chunks, and each Deflater or Inflater is freed when done.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The stored form of a block of symbols: the bytes compressed with deflate.
 */
final class AlignmentNode {

    private AlignmentNode() {
    }

    static byte[] encode(byte[] bytes) {
        Deflater deflater = new Deflater();
        deflater.setInput(bytes);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // deflate is called until the end of the stream is written, since one call may not fit all
        // output into the buffer.
        while (!deflater.finished())
            out.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        return out.toByteArray();
    }

    static byte[] decode(byte[] encoded) {
        Inflater inflater = new Inflater();
        inflater.setInput(encoded);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                // No output while the inflater wants more input or a preset dictionary means the
                // data ends before the deflate stream does; without this check the loop would
                // never end.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    throw new IllegalStateException("Truncated symbol block");
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IllegalStateException("Broken symbol block", e);
        } finally {
            // Runs on success and on failure, freeing the inflater's native memory.
            inflater.end();
        }
        return out.toByteArray();
    }
}
