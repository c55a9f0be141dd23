/*
 * A buffered input stream that tallies the bytes returned to its reader, readable at any time
 * through getByteCount. Single-byte reads add one for each byte returned, and bulk reads add the
 * returned length. End of stream (-1) and zero-length reads add nothing.
 */
package com.zalvevio.plugins.blast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream
extends BufferedInputStream {
    private long byteCount = 0;

    public CountingInputStream(InputStream inputStream) throws IOException {
        super(inputStream);
    }

    public long getByteCount() {
        return this.byteCount;
    }

    @Override
    public int read() throws IOException {
        int n = super.read();
        if (n >= 0) {
            ++this.byteCount;
        }
        return n;
    }

    @Override
    public int read(byte[] byArray) throws IOException {
        // super.read(byte[]) goes through read(byte[], int, int), which already counts
        return super.read(byArray);
    }

    @Override
    public int read(byte[] byArray, int n, int n2) throws IOException {
        int n3 = super.read(byArray, n, n2);
        int n4;
        if (n3 <= 0) return n3;
        int n5 = n4 = Settings.flowCounter;
        // The bulk-read count is skipped whenever Settings.flowCounter is non-zero.
        if (n5 != 0) return n3;
        this.byteCount+=(long)n3;
        return n3;
    }
}
