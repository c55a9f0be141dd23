package com.zalvevio.api.free.datatypes.lazyreference;

import java.util.concurrent.Future;

/**
 * Package-private contract for holding cached objects, keyed by
 * GlobalLazyReferenceCache.LazyCacheKey, in memory or in temporary files: it reports counts of
 * files, objects, bytes, serializations and reads and writes, writes, deletes and reads objects by
 * key, with reads delivered through a Future, and flushes buffered data.
 */
interface CacheFileManager {
    
    int fileCount();

    int objectsInFiles();

    int objectsInMemory();

    long bytesInFiles();

    long bytesInMemory();

    int serializationCount();

    int deserializationCount();

    int writeCount();

    int readCount();

    void flushBuffer();

    void delete(GlobalLazyReferenceCache.LazyCacheKey key);

    void writeToTempFile(GlobalLazyReferenceCache.LazyCacheKey key, java.lang.Object o, int serializedByteCount);

    Future<java.lang.Object> getTempFileReadHandle(GlobalLazyReferenceCache.LazyCacheKey key);
    
}
