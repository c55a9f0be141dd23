package com.zalvevio.api.free.datatypes.lazyreference;

/**
 * An object that can tell roughly how many bytes of memory it takes; the lazy reference cache
 * uses it to decide what to move out of memory.
 */
public interface SizeEstimateable {

    /** Rough sizes of the parts of objects, for estimates. */
    enum SizeUnit {
        OBJECTS(16), REFERENCES(8);

        private final int bytes;

        SizeUnit(int bytes) {
            this.bytes = bytes;
        }

        public int toBytes(int count) {
            // Example: 3 references count as 3 × 8 = 24 bytes, and 2 objects count as 2 × 16 = 32
            // bytes.
            return bytes * count;
        }
    }

    public int getEstimatedSizeInBytes();
}
