package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.State;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Properties implements Iterable<Property<?>> {
    /**
     * Factory for this type of object. The iteration over properties is in order
     * of addition to the factory.
     *
     * @param properties properties that will be contained in returned object
     *
     * @return new instance of class; has, at the time of return, copies of all
     *   references to the supplied sub-ordinate properties
     *
     * @throws IllegalArgumentException if two or more properties with same name are among the ones supplied
     */
    public static Properties create(Property<?>... properties) {
        final Map<String, Property<?>> map = new LinkedHashMap<String, Property<?>>();
        for (Property<?> property : properties) {
            if (map.put(property.getName(), property) != null) {
                throw new IllegalArgumentException(TEXTS[3] + property.getName());
            }
        }
        return new Properties(map);
    }

    /** message texts, stored encoded */
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode("") };

    /** Decodes an embedded string by XOR-ing each character with a rotating key. */
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** cannot modify this, but can modify referenced properties; { name = >Property }-ordered */
    private final Map<String, Property<?>> map;
    private Properties(Map<String, Property<?>> map) {
        this.map = map;
    }
    /**
     * Elements will be returned in order of addition to this
     * instance through its factory.
     *
     * @return iterator for class
     */
    @Override public Iterator<Property<?>> iterator() {
        return map.values().iterator();
    }

    /**
     * Mapping between property names and properties. The mapping is not able
     * to accept modification.
     *
     * @return map; <code>Map<String(Property.getName()), Property></code> with immutable content
     */
    public Map<String, Property<?>> asMap() {
        return Collections.unmodifiableMap(map);
    }

    /**
     * Sets all suitable properties from given set of properties. Intended
     * use: given two instances of Properties, <code>P</code> and <code>Q</code>,
     * call <code>P.setFrom(Q)</code> to copy all non-read-only properties with
     * same type and same name from <code>Q</code> to <code>P</code>. This
     * method simply ignores properties that are not included, and takes those
     * that are copies of suitable values.
     *
     * @param properties properties to copy values from
     */
    public void setFrom(Properties properties) {
        for (Property<?> property : properties) {
            final Property<Object> existingProperty = (Property<Object>)map.get(property.getName());
            if (existingProperty == null) {
                continue;
            }
            if (existingProperty.isReadOnly()) {
                continue;
            }
            if (existingProperty.getType() != property.getType()) {
                continue;
            }

            existingProperty.setValue(property.getValue());
        }
    }

    public <T> Property<T> getProperty(String name, Class<T> type) {
        @SuppressWarnings("unchecked")
        final Property<T> property = (Property<T>)map.get(name);
        if (property == null) {
            throw new IllegalArgumentException(TEXTS[1] + name);
        }
        if (type != property.getType()) {
            throw new IllegalArgumentException(TEXTS[2] + name + TEXTS[0] + type.getName());
        }

        return property;
    }

    public State save() {
        final State state = new State();
        for (Map.Entry<String, Property<?>> entry : map.entrySet()) {
            state.put(entry.getKey(), entry.getValue().save());
        }
        return state;
    }

    public void load(State state) {
        for (String name : (Set<String>) (Set) state.keySet()) {
            final Property<Object> property = (Property<Object>)map.get(name);
            if (property == null) {
                continue;
            }
            property.load(state.getChild(name));
        }
    }

}
