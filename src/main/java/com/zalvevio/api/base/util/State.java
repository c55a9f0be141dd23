package com.zalvevio.api.base.util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Saved settings of a view or model: values by key, where a value may itself be a State.
 */
public class State implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Insertion order is kept, so keySet, toString and asSerializable list keys in the order they
     * were first put.
     */
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public State() {
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    /** @return the value under key, or null when there is none of the given type */
    public <T> T get(String key, Class<T> type) {
        return get(key, type, null);
    }

    /** @return the value under key, or defaultValue when there is none of the given type */
    public <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        // A stored value of another type gives defaultValue instead of a ClassCastException.
        // Primitive types are boxed first because isInstance is always false for a primitive
        // class, so get(k, int.class) finds an Integer.
        if (value == null || !box(type).isInstance(value)) return defaultValue;
        @SuppressWarnings("unchecked")
        T result = (T) value;
        return result;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == long.class) return Long.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        return Character.class;
    }

    /** @return the State stored under key, or an empty State when there is none */
    public State getChild(String key) {
        Object value = values.get(key);
        // The new State is not stored, so putting values into it leaves this State unchanged.
        return value instanceof State ? (State) value : new State();
    }

    /** @return the values as a plain map, children as maps too */
    public Serializable asSerializable() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            // Children become nested maps, so the result holds no State object and
            // fromSerializable turns each map back into a child.
            map.put(e.getKey(), v instanceof State ? ((State) v).asSerializable() : v);
        }
        return map;
    }

    /** Rebuilds a State from {@link #asSerializable()}; anything else gives an empty State. */
    public static State fromSerializable(Serializable serializable) {
        // A State passed in is returned itself, not a copy.
        if (serializable instanceof State) return (State) serializable;
        State state = new State();
        if (serializable instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) serializable).entrySet()) {
                Object v = e.getValue();
                // Keys pass through String.valueOf, so a null key becomes "null". Any map value
                // becomes a child State, so a plain map put as a value comes back as a State. A
                // map that is not Serializable makes the cast throw.
                state.put(String.valueOf(e.getKey()), v instanceof Map ? fromSerializable((Serializable) v) : v);
            }
        }
        return state;
    }

    @Override
    public boolean equals(Object o) {
        // Map equality ignores key order, so the same entries put in a different order still give
        // equal States.
        return o instanceof State && values.equals(((State) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
