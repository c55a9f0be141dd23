/*
 * Feeds symbols to the matcher from a BulkByteIterator, keeping a window of the sequence cached in
 * sequenceBuffer and rereading only when a request leaves that window.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;

final class SequenceAlphabetMatcher extends AbstractAlphabetMatcher {
    /**
     * 1024 << 10 is 1,048,576 bytes.
     */
    private static final int BUFFER_SIZE = 1024 << 10;
    private final BulkByteIterator byteIterator;

    private byte[] sequenceBuffer;
    private int sequenceOffset, sequenceCount;

    SequenceAlphabetMatcher(AlphabetPattern pattern, BulkByteIterator byteIterator, int n, boolean allowWrapping) {
        super(pattern, n, allowWrapping);
        this.byteIterator = byteIterator;
        // Never larger than the sequence; e.g. n = 500 gives a 500-byte buffer.
        this.sequenceBuffer = new byte[Math.min(n, Math.max(BUFFER_SIZE, pattern.length()))];
    }

    @Override
    protected void fillBuffer(int start, int end, int minLength) {
        // Growing the buffer discards the cached window, which forces the reload below.
        if (sequenceBuffer.length < minLength) {
            sequenceBuffer = new byte[minLength];
            sequenceOffset = sequenceCount = 0;
        }
        buffer = sequenceBuffer;
        // Requests before the cached window, or needing more than it holds, reload from start,
        // reading up to end or the buffer's size.
        if (sequenceOffset > start) {
            byteIterator.moveTo(start);
            offset = 0;
            count = byteIterator.fill(buffer, offset, Math.min(end - start, buffer.length));
            sequenceOffset = start;
            sequenceCount = count;
        } else {
            if (start + minLength > sequenceOffset + sequenceCount) {
                byteIterator.moveTo(start);
                offset = 0;
                count = byteIterator.fill(buffer, offset, Math.min(end - start, buffer.length));
                sequenceOffset = start;
                sequenceCount = count;
            } else {
                // Otherwise served from the cache, with count clipped both to end and to the
                // cached data.
                offset = start - sequenceOffset;
                count = Math.min(end - start, sequenceCount - (start - sequenceOffset));
            }
        }
    }
}
