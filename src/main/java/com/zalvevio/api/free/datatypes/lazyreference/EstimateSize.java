/*
 * Gives a rough byte count for any object, which the lazy reference cache uses to decide what to
 * move out of memory. Objects that report their own size are asked, strings, boxed values and
 * primitive arrays get fixed formulas, and arrays, collections and maps are summed over their
 * elements by calling of again.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import java.util.Collection;
import java.util.Map;

/**
 * Rough estimates of the memory objects take, in bytes.
 */
public final class EstimateSize {

    /**
     * These are 16 bytes per object header and 8 per reference, taken from
     * SizeEstimateable.SizeUnit.
     */
    public static final int OBJECT_OVERHEAD = SizeEstimateable.SizeUnit.OBJECTS.toBytes(1);
    public static final int REFERENCE = SizeEstimateable.SizeUnit.REFERENCES.toBytes(1);

    private EstimateSize() {
    }

    /**
     * Null counts as 0, and the first matching case wins, so a collection that implements
     * SizeEstimateable reports its own figure instead of being summed.
     */
    public static int of(Object o) {
        if (o == null) {
            return 0;
        }
        if (o instanceof SizeEstimateable) {
            return ((SizeEstimateable) o).getEstimatedSizeInBytes();
        }
        if (o instanceof String) {
            // Two bytes per char, so "abc" gives 16 + 24 + 6 = 46.
            return OBJECT_OVERHEAD + 24 + 2 * ((String) o).length();
        }
        if (o instanceof Number || o instanceof Boolean || o instanceof Character) {
            return OBJECT_OVERHEAD + 8;
        }
        if (o instanceof byte[]) {
            return OBJECT_OVERHEAD + ((byte[]) o).length;
        }
        if (o instanceof char[]) {
            return OBJECT_OVERHEAD + 2 * ((char[]) o).length;
        }
        if (o instanceof int[]) {
            return OBJECT_OVERHEAD + 4 * ((int[]) o).length;
        }
        if (o instanceof long[]) {
            return OBJECT_OVERHEAD + 8 * ((long[]) o).length;
        }
        if (o instanceof double[]) {
            return OBJECT_OVERHEAD + 8 * ((double[]) o).length;
        }
        // Each slot adds a reference plus its element's estimate, so two null slots give 16 + 2 *
        // 8 = 32.
        if (o instanceof Object[]) {
            int size = OBJECT_OVERHEAD;
            for (Object e : (Object[]) o) {
                size += REFERENCE + of(e);
            }
            return size;
        }
        if (o instanceof Collection) {
            // Two headers are counted, one for the collection and one for its backing storage.
            int size = 2 * OBJECT_OVERHEAD;
            for (Object e : (Collection<?>) o) {
                size += REFERENCE + of(e);
            }
            return size;
        }
        if (o instanceof Map) {
            int size = 2 * OBJECT_OVERHEAD;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // Each entry adds one header for the entry object plus the key and value
                // estimates, with no reference cost.
                size += OBJECT_OVERHEAD + of(e.getKey()) + of(e.getValue());
            }
            return size;
        }
        // Any other object counts as a header plus four references, 16 + 32 = 48.
        return OBJECT_OVERHEAD + 4 * REFERENCE;
    }
}
