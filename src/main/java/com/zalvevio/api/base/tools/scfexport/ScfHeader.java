package com.zalvevio.api.base.tools.scfexport;

import java.nio.ByteBuffer;

/**
 * The 128 byte header of an SCF version 3.00 file. The sections follow it in this order: samples
 * (4 channels), then per base the peak index (4 bytes), the four probabilities (1 byte each), the
 * base (1 byte) and 3 spare bytes. There are no comments and no private data.
 */
class ScfHeader {

    static final int SIZE = 128;

    private final int sampleCount;
    private final int sampleSize;
    private final int basesCount;

    ScfHeader(int sampleCount, int sampleSize, int basesCount) {
        this.sampleCount = sampleCount;
        this.sampleSize = sampleSize;
        this.basesCount = basesCount;
    }

    byte[] getBytes() {
        // Samples start right after the header, with sampleSize bytes per point in each of 4
        // channels. For example, 100 points of 2 bytes put the bases at 128 + 800 = 928.
        int basesOffset = SIZE + 4 * sampleCount * sampleSize;
        // Each base takes 12 bytes: a 4 byte index, 4 probabilities, 1 base and 3 spare bytes.
        int commentsOffset = basesOffset + 12 * basesCount;
        ByteBuffer b = ByteBuffer.allocate(SIZE);
        b.put(new byte[] { '.', 's', 'c', 'f' });
        b.putInt(sampleCount);
        // The samples start right after the header.
        b.putInt(SIZE);
        b.putInt(basesCount);
        b.putInt(0);
        b.putInt(0);
        b.putInt(basesOffset);
        b.putInt(0);
        b.putInt(commentsOffset);
        b.put(new byte[] { '3', '.', '0', '0' });
        b.putInt(sampleSize);
        b.putInt(0);
        b.putInt(0);
        b.putInt(commentsOffset);
        return b.array();
    }
}
