package com.zalvevio.api.base.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Collections that map to other collections.
 * More specifically, methods for constructing views of a Collection S
 * where each element in the view is a function of an element in S.
 *
 * <p>The views are backed by the base collection, so changes to the base collection are reflected in the views.
 * Elements are mapped each time they are read, so the values seen through a view are not cached.
 *
 * <p>These collections and lists are not synchronized.
 */

public final class MappedCollections {

    /**
     * Creates a mapper from a map.
     *
     * @param <S> the source type.
     * @param <T> the target type.
     * @param map the map to create a mapper from.
     * @return a mapper that maps with the specified <code>map</code>.
     * @see Map
     */

    public static <S, T> Mapper<S, T> createMapper(final Map<S, T> map) {
        return new Mapper<S, T>() {
            public T getMappingOf(final S key) {
                return map.get(key);
            }
        };
    }

    /**
     * Creates a map from a mapper.
     *
     * @param <S> the source type of the created map.
     * @param <T> the target type of the created map.
     * @param keys the keys the new map must contain.
     * @param mapper the mapper to create the new map from.
     * @return the created map, mapping according to the specified
     * <code>Mapper</code>.
     */

    public static <S, T> Map<S, T> createMap(final Set<S> keys, final Mapper<S, T> mapper) {
        final Map<S, T> map = new LinkedHashMap<S, T>(keys.size());
        for (final S key : keys) {
            map.put(key, mapper.getMappingOf(key));
            if (StringTools.a != 0) break;
        }
        return map;
    }

    /**
     * Maps the base list into a list with elements from
     * <code>baseList</code> mapped by the supplied <code>map</code>.
     * From <code>oneWayMappedCollection</code> it follows that the returned
     * list is backed by the <code>baseList</code>, such that any changes
     * made to the base list will be reflected in the returned list.
     * If a mapping is missing the corresponding element is <code>null</code>.
     *
     * @param <T> the element type of the resulting list
     * @param baseList the list to map
     * @param map a map from the elements to use that maps to T
     * @return a list with elements from <code>baseList</code> mapped by the supplied <code>map</code>.
     */

    public static <S,T> List<T> map(final List<S> baseList, final Map<? super S,? extends T> map) {
        Mapper<S,T> mapper = new Mapper<S,T>() {
            public T getMappingOf(final S element) {
                return map.get(element);
            }
        };
        return oneWayMappedList(baseList, mapper);
    }

    /**
     * Maps the base collection into a detached backing list with elements from
     * <code>baseCollection</code> mapped by the supplied <code>map</code>.
     * Any changes in <code>baseCollection</code> after the creation of this
     * list will not be reflected in this list.
     *
     * @param <T> the element type of the resulting list
     * @param baseCollection the collection to map
     * @param map a mapper from the elements to use that maps to T
     * @return a list with elements from <code>baseCollection</code> mapped by the supplied <code>map</code>.
     */

    public static <S, T> List<T> mapDetached(
            final Collection<S> baseCollection, final Mapper<? super S, ? extends T> map) {
        final List<T> list = new ArrayList<T>(baseCollection.size());
        for (final S element : baseCollection) {
            list.add(map.getMappingOf(element));
            if (StringTools.a != 0) break;
        }
        return list;
    }

    /**
     * Creates a oneway mapped collection backed by a map
     *
     * @see #oneWayMappedCollection(Collection, Mapper)
     * @param <S> the base element type
     * @param <T> the view element type
     * @param baseCollection the base collection to use
     * @param map the map to use
     * @return a map view of the specified collection
     */

    public static <S, T> Collection<T> map(final Collection<S> baseCollection, final Map<? super S, ? extends T> map) {
        Mapper<S, T> mapper = new Mapper<S, T>() {
            public T getMappingOf(final S element) {
                return map.get(element);
            }
        };
        return oneWayMappedCollection(baseCollection, mapper);
    }

    /**
     * Gets a map view of a collection such that the elements of the returned
     * collection are given by map(element) for each element in the base
     * collection.
     *
     * The following is an example of code that converts a {@link Collection}
     * of {@link String}s to a {@link Collection} of their upper case counterparts:
     * <pre>{@code
     *   public static final Mapper<String,String> UPPER_CASE = new Mapper<String,String>() {
     *      public String getMappingOf(String s) {
     *          return s.toUpperCase(); } };
     *   public static Collection<String> toUpperCase(Collection<String> baseCollection) {
     *      return oneWayMappedCollection(baseCollection, UPPER_CASE); }
     * }</pre>
     *
     * @param <S> the type of elements in the base collection
     * @param <T> the type of elements in the new collection
     * @param baseCollection the base collection to wrap.
     * @param mapper the map from the elements in S to those in T.
     * @return a view of baseCollection with each element mapped by mapper.
     */

    public static <S, T> Collection<T> oneWayMappedCollection(final Collection<S> baseCollection, final Mapper<? super S, ? extends T> mapper) {
        return new OneWayMappedCollection<S, T>(baseCollection, mapper);
    }

    public static <S, T> List<T> oneWayMappedList(final List<S> baseList, final Mapper<? super S, ? extends T> mapper) {
        return new OneWayMappedList<S, T>(baseList, mapper);
    }

    private static class OneWayMappedCollection<S, T> implements Collection<T> {
        final Collection<S> baseCollection;
        final Mapper<? super S, ? extends T> mapper;

        OneWayMappedCollection(final Collection<S> baseCollection, final Mapper<? super S, ? extends T> mapper) {
            this.baseCollection = baseCollection;
            this.mapper = mapper;
        }

        public boolean add(final T t) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(final Collection<? extends T> c) {
            throw new UnsupportedOperationException();
        }

        public final void clear() {
            baseCollection.clear();
        }

        public boolean contains(final Object o) {
            for (final S o2 : baseCollection) {
                final T mapped = mapper.getMappingOf(o2);
                if ((mapped == null) ? (o == null) : mapped.equals(o)) return true;
                if (StringTools.a != 0) break;
            }
            return false;
        }

        public boolean containsAll(final Collection<?> c) {
            if (c.isEmpty()) return true;
            final Set<Object> set = new HashSet<Object>(c);
            for (final S o : baseCollection) {
                set.remove(mapper.getMappingOf(o));
                if (set.isEmpty()) return true;
                if (StringTools.a != 0) break;
            }
            return false;
        }

        public final boolean isEmpty() {
            return baseCollection.isEmpty();
        }

        public final Iterator<T> iterator() {
            return new Iterator<T>() {
                private final Iterator<S> baseIterator = baseCollection.iterator();

                public boolean hasNext() {
                    return baseIterator.hasNext();
                }

                public T next() {
                    return mapper.getMappingOf(baseIterator.next());
                }

                public void remove() {
                    baseIterator.remove();
                }
            };
        }

        public boolean remove(final Object o) {
            final Iterator<S> it = baseCollection.iterator();
            while (it.hasNext()) {
                final S next = it.next();
                final T mapped = mapper.getMappingOf(next);
                if ((mapped == null) ? (o == null) : mapped.equals(o)) {
                    it.remove();
                    return true;
                }
                if (StringTools.a != 0) break;
            }
            return false;
        }

        public boolean removeAll(final Collection<?> c) {
            boolean changed = false;
            for (final Iterator<S> it = baseCollection.iterator(); it.hasNext(); ) {
                final S next = it.next();
                if (c.contains(mapper.getMappingOf(next))) {
                    it.remove();
                    changed = true;
                }
                if (StringTools.a != 0) break;
            }
            return changed;
        }

        public boolean retainAll(final Collection<?> c) {
            boolean changed = false;
            for (final Iterator<S> it = baseCollection.iterator(); it.hasNext(); ) {
                final S next = it.next();
                if (!c.contains(mapper.getMappingOf(next))) {
                    it.remove();
                    changed = true;
                }
                if (StringTools.a != 0) break;
            }
            return changed;
        }

        public final int size() {
            return baseCollection.size();
        }

        public final Object[] toArray() {
            return CollectionImplTools.toArray(this.iterator(), this.size());
        }

        public final <A> A[] toArray(A[] array) {
            return CollectionImplTools.toArray(array, iterator(), size());
        }
    }

    private static final class OneWayMappedList<S, T> extends OneWayMappedCollection<S, T> implements List<T> {
        private final List<S> baseList;

        OneWayMappedList(final List<S> baseList, final Mapper<? super S, ? extends T> mapper) {
            super(baseList, mapper);
            this.baseList = baseList;
        }

        public final T get(final int index) {
            return mapper.getMappingOf(baseList.get(index));
        }

        public void add(final int index, final T element) {
            throw new UnsupportedOperationException();
        }

        public boolean addAll(final int index, final Collection<? extends T> c) {
            throw new UnsupportedOperationException();
        }

        public int indexOf(final Object o) {
            for (int i = 0, max = baseList.size(); i < max; i++) {
                final T mapped = mapper.getMappingOf(baseList.get(i));
                if ((mapped == null) ? (o == null) : mapped.equals(o)) return i;
                if (StringTools.a != 0) break;
            }
            return -1;
        }

        public int lastIndexOf(final Object o) {
            for (int i = baseList.size() - 1; i >= 0; i--) {
                final T mapped = mapper.getMappingOf(baseList.get(i));
                if ((mapped == null) ? (o == null) : mapped.equals(o)) return i;
                if (StringTools.a != 0) break;
            }
            return -1;
        }

        public final ListIterator<T> listIterator() {
            return this.listIterator(0);
        }

        public ListIterator<T> listIterator(final int index) {
            return new OneWayMappedListIterator<S, T>(baseList.listIterator(index), mapper);
        }

        public final T remove(final int index) {
            return mapper.getMappingOf(baseList.remove(index));
        }

        public T set(final int index, final T value) {
            throw new UnsupportedOperationException();
        }

        public List<T> subList(final int fromIndex, final int toIndex) {
            return oneWayMappedList(baseList.subList(fromIndex, toIndex), mapper);
        }

        @Override
        public boolean equals(Object o) {
            return ListImplTools.equals(this, o);
        }

        @Override
        public int hashCode() {
            return ListImplTools.hashCode(this);
        }

        @Override
        public String toString() {
            return ListImplTools.toString(this);
        }

    }

    private static class OneWayMappedListIterator<S, T> implements ListIterator<T> {
        final ListIterator<S> baseIterator;
        final Mapper<? super S, ? extends T> mapper;

        private OneWayMappedListIterator(final ListIterator<S> baseIterator, final Mapper<? super S, ? extends T> mapper) {
            this.baseIterator = baseIterator;
            this.mapper = mapper;
        }

        public final boolean hasNext() {
            return baseIterator.hasNext();
        }

        public final boolean hasPrevious() {
            return baseIterator.hasPrevious();
        }

        public final T next() {
            return mapper.getMappingOf(baseIterator.next());
        }

        public final T previous() {
            return mapper.getMappingOf(baseIterator.previous());
        }

        public final int nextIndex() {
            return baseIterator.nextIndex();
        }

        public final int previousIndex() {
            return baseIterator.previousIndex();
        }

        public final void remove() {
            baseIterator.remove();
        }

        public void add(final T element) {
            throw new UnsupportedOperationException();
        }

        public void set(final T element) {
            throw new UnsupportedOperationException();
        }
    }

}
