package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.State;

import java.util.List;

import javax.swing.event.ChangeListener;

public class PropertyTools {
    private PropertyTools() {}

    /**
     * Factory for properties that map the value of the source property in some
     * predetermined way. The mapped property is read-only.
     * @param <S> type of value in source property
     * @param <T> type of value in target property
     * @param source source for the property
     * @param name name of new property
     * @param targetType type of new property
     * @param mapper mapping from base type to target type
     * @return new, read-only property mapping from base type to target type
     */
    public static <S, T> Property<T> createReadOnlyMapped(final Property<S> source, final String name, final Class<T> targetType, final Mapper<S, T> mapper) {
        return new Property<T>() {
            @Override public String getName() {
                return name;
            }
            @Override public Class<T> getType() {
                return targetType;
            }
            @Override public boolean isReadOnly() {
                return true;
            }
            @Override public T getValue() {
                return mapper.getMappingOf(source.getValue());
            }
            @Override public void setValue(T value) {
                throw new UnsupportedOperationException();
            }
            @Override public void addChangeListener(ChangeListener listener) {
                source.addChangeListener(listener);
            }
            @Override public void removeChangeListener(ChangeListener listener) {
                source.removeChangeListener(listener);
            }
            @Override public void load(State state) {
                throw new UnsupportedOperationException();
            }
            @Override public State save() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Returns property containing the index in a list at which the linked property appears.
     * @param <S> type of element in list property is linked to
     * @param p property containing element that it is of interest to get index of
     * @param name name of new property
     * @param list list in which linked property appears
     * @return property containing index of value of linked property in list
     */
    public static <S> Property<Integer> createListIndex(Property<S> p, String name, final List<S> list) {
        return createMapped(p, name, Integer.class, new Mapper<S, Integer>() {
            @Override public Integer getMappingOf(S s) {
                return list.indexOf(s);
            }
        }, new Mapper<Integer, S>() {
            @Override public S getMappingOf(Integer i) {
                return list.get(i);
            }
        });
    }

    /**
     * Factory for properties that map the value of the source property in some
     * predetermined way. The returned, mapped property is read/write.
     * @param <S> type of value in source property
     * @param <T> type of value in target property
     * @param source source for the property
     * @param name name of new property
     * @param targetType type of new property
     * @param toMapper mapping from base type to target type
     * @param fromMapper mapping from target type to base type
     * @return new, read/write property mapping from base type to target type
     */
    public static <S, T> Property<T> createMapped(final Property<S> source, final String name, final Class<T> targetType, final Mapper<S, T> toMapper, final Mapper<T, S> fromMapper) {
        return new Property<T>() {
            @Override public String getName() {
                return name;
            }
            @Override public Class<T> getType() {
                return targetType;
            }
            @Override public boolean isReadOnly() {
                return false;
            }
            @Override public T getValue() {
                return toMapper.getMappingOf(source.getValue());
            }
            @Override public void setValue(T value) {
                source.setValue(fromMapper.getMappingOf(value));
            }
            @Override public void addChangeListener(ChangeListener listener) {
                source.addChangeListener(listener);
            }
            @Override public void removeChangeListener(ChangeListener listener) {
                source.removeChangeListener(listener);
            }
            @Override public void load(State state) {
                throw new UnsupportedOperationException();
            }
            @Override public State save() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Returns a read-only property, with name <code>name</code>, that maps the
     * value of <code>p</code> into its <code>toString()</code>, or into the empty
     * string when the value is <code>null</code>. This essentially allows any
     * value to be mapped into a corresponding field value text with no formatting.
     *
     * @param p base property to which formatting will be attached
     * @param name name of returned property
     *
     * @return the text view property of <code>p</code>
     */
    public static Property<String> createReadOnlyTextProperty(final Property<?> p, final String name) {
        return createReadOnlyTextPropertyInner(p, name, "", null);
    }

    public static Property<String> createReadOnlyTextProperty(final Property<?> p, final String name, final String nullString, final String formatString) {
        return createReadOnlyTextPropertyInner(p, name, nullString, formatString);
    }
    private static <T> Property<String> createReadOnlyTextPropertyInner(final Property<T> p, final String name, final String nullString, final String formatString) {
        return createReadOnlyMapped(p, name, String.class, new Mapper<T, String>() {
            @Override public String getMappingOf(T s) {
                if (s == null) {
                    return nullString;
                }

                return formatString != null ? String.format(formatString, s) : s.toString();
            }
        });
    }

    public static <T> Source<T> asSource(final Property<T> itemsProperty) {
        return new Source<T>() {
            @Override public T get() {
                return itemsProperty.getValue();
            }
        };
    }
}
