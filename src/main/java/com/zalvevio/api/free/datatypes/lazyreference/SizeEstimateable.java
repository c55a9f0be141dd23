package com.zalvevio.api.free.datatypes.lazyreference;

/**
 * An object that can tell roughly how many bytes of memory it takes; the lazy reference cache
 * uses it to decide what to move out of memory.
 */
public interface SizeEstimateable {

    public int getEstimatedSizeInBytes();
}
