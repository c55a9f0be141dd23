package com.zalvevio.api.base.util;

public final class MapperTools {

    private MapperTools() {
    }

    /** @return the mapper that maps each value to itself */
    public static <T> Mapper<T, T> idMapper(Class<T> type) {
        // type only fixes T for the caller and is not used.
        return new Mapper<T, T>() {
            public T getMappingOf(T source) {
                return source;
            }
        };
    }

    /** @return a mapper from an enum constant to its name */
    public static <E extends Enum<E>> Mapper<E, String> enumStringMapper() {
        return new Mapper<E, String>() {
            public String getMappingOf(E source) {
                return source == null ? null : source.name();
            }
        };
    }

    /** @return a mapper from a value to its string form */
    public static <T> Mapper<T, String> stringValueMapper(Class<T> type) {
        return new Mapper<T, String>() {
            public String getMappingOf(T source) {
                // null maps to the string "null", unlike enumStringMapper, which keeps null.
                return String.valueOf(source);
            }
        };
    }
}
