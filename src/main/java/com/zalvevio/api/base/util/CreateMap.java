package com.zalvevio.api.base.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
* Methods of creation for classes implementing the {@link Map} interface.
*/
public final class CreateMap {

    private CreateMap() {
    }

    public static <K, V>
    Map<K, V> of() {
        // Keeps insertion order, so iteration follows the order of put calls.
        return new LinkedHashMap<K, V>();
    }
}
