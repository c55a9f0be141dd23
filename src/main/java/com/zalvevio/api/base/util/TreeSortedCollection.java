package com.zalvevio.api.base.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A collection where elements are kept ordered. Ordering
 * is determined using the supplied element comparator.
 * If no comparator was supplied the elements must be
 * comparable. Several elements that compare as equal may be
 * contained at the same time.
 *
 * The elements are kept in a doubly linked list, indexed by a sorted map
 * from each element to the first list entry holding an element that compares equal to it.
 *
 * The iterators supported by this collection are fail fast, meaning they throw
 * a ConcurrentModificationException if the collection was changed during iteration,
 * however, it is safe to alter the collection through the iterator removal operation.
 */
public final class TreeSortedCollection<E> extends AbstractCollection<E> implements SortedCollection<E> {

    private final SortedMap<E, Entry<E>> map;
    private Entry<E> toEntry;
    private int cachedSize;
    private Entry<E> fromEntry;
    private int modCount = 0;


    public TreeSortedCollection() {
        this(new TreeMap<E, Entry<E>>(), null, null);
        cachedSize = 0;
    }

    public TreeSortedCollection(Comparator<? super E> comparator) {
        this(new TreeMap<E, Entry<E>>(comparator), null, null);
        cachedSize = 0;
    }

    /**
     * Creates a new TreeSortedCollection with the supplied collection of elements
     *
     * @param c the collection of elements to add to this collection.
     */
    public TreeSortedCollection(Collection<? extends E> c) {
        this(new TreeMap<E, Entry<E>>(), null, null);
        addAll(c);
        cachedSize = c.size();
    }

    public TreeSortedCollection(SortedCollection<E> c) {
        this(new TreeMap<E, Entry<E>>(c.comparator()), null, null);
        addAll(c);
        cachedSize = c.size();
    }

    private TreeSortedCollection(SortedMap<E, Entry<E>> map, Entry<E> from, Entry<E> toEntry) {
        this.map = map;
        this.fromEntry = from;
        this.toEntry = toEntry;
        cachedSize = -1;
    }

    public Comparator<? super E> comparator() {
        return map.comparator();
    }

    public E first() {
        if (map.isEmpty()) throw new NoSuchElementException();
        return map.get(map.firstKey()).value;
    }

    public E last() {
        if (map.isEmpty()) throw new NoSuchElementException();
        return map.get(map.lastKey()).value;
    }

    public SortedCollection<E> headCollection(E toElement) {
        final SortedMap<E, Entry<E>> tail = map.tailMap(toElement);
        Entry<E> toEntry = tail.isEmpty() ? null : tail.get(tail.firstKey());
        SortedMap<E, Entry<E>> head = map.headMap(toElement);
        return new TreeSortedCollection<E>(head, fromEntry, toEntry);
    }

    public SortedCollection<E> subCollection(E fromElement, E toElement) {
        final SortedMap<E, Entry<E>> fromTail = map.tailMap(fromElement);
        Entry<E> fromEntry = fromTail.isEmpty() ? null : fromTail.get(fromTail.firstKey());
        final SortedMap<E, Entry<E>> toTail = map.tailMap(toElement);
        Entry<E> toEntry = toTail.isEmpty() ? null : toTail.get(toTail.firstKey());
        SortedMap<E, Entry<E>> sub = map.subMap(fromElement, toElement);
        return new TreeSortedCollection<E>(sub, fromEntry, toEntry);
    }

    public SortedCollection<E> tailCollection(E fromElement) {
        final SortedMap<E, Entry<E>> tail = map.tailMap(fromElement);
        Entry<E> fromEntry = tail.isEmpty() ? null : tail.get(tail.firstKey());
        return new TreeSortedCollection<E>(tail, fromEntry, toEntry);
    }

    @Override
    public boolean add(E element) {
        modCount++;
        Entry<E> newEntry;
        if (fromEntry == null) {
            newEntry = new Entry<E>(null, element, null);
            fromEntry = newEntry;
        } else {
            Entry<E> next = map.get(element);
            if (next != null) { //an equal element is already contained, insert before it
                newEntry = new Entry<E>(next.prev, element, next);
                if (next.prev != null) next.prev.next = newEntry;
                next.prev = newEntry;
                if (fromEntry == next) fromEntry = newEntry;
            } else { //no equal element, insert before the next bigger one
                SortedMap<E, Entry<E>> tail = map.tailMap(element);
                if (!tail.isEmpty()) {
                    final Entry<E> originalEquivalent = tail.get(tail.firstKey());
                    newEntry = new Entry<E>(originalEquivalent.prev, element, originalEquivalent);
                    if (originalEquivalent.prev != null) originalEquivalent.prev.next = newEntry;
                    originalEquivalent.prev = newEntry;
                    if (fromEntry == originalEquivalent) fromEntry = newEntry;
                } else { //there is no equal elements and no bigger
                    Entry<E> last = map.get(map.lastKey());
                    while (last.next != toEntry) last = last.next;
                    newEntry = new Entry<E>(last, element, last.next);
                    if (last.next != null) last.next.prev = newEntry;
                    last.next = newEntry;
                }
            }
        }
        if (cachedSize >= 0) cachedSize++;
        map.put(element, newEntry);
        return true;
    }

    @Override
    public void clear() {
        modCount++;
        map.clear();
        toEntry = null;
        fromEntry = null;
        cachedSize = 0;
    }

    @Override
    public boolean contains(Object o) {
        E element = (E) o;
        return find(element) != null;
    }

    private Entry<E> find(E element) {
        Entry<E> entry = map.get(element);
        while (entry != null && entry != toEntry) {
            if (compare(element, entry.value) != 0) break;
            if (entry.value.equals(element)) return entry;
            entry = entry.next;
            if (StringTools.a != 0) break;
        }
        return null; // not contained
    }

    private int compare(E o1, E o2) {
        Comparator<? super E> comparator = map.comparator();
        if (comparator == null)
            return (((Comparable<E>) (o1))).compareTo(o2);
        return comparator.compare(o1, o2);
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            private Entry<E> next = fromEntry;
            private E currentValue = null;
            private int expectedModCount = modCount;

            public boolean hasNext() {
                checkForComodification();
                return next != toEntry;
            }

            public E next() {
                if (StringTools.a == 0) {
                    if (hasNext()) {
                        currentValue = next.value;
                        next = next.next;
                    } else
                        throw new NoSuchElementException();
                }
                return currentValue;
            }

            public void remove() {
                checkForComodification();
                if (StringTools.a == 0) {
                    if (currentValue == null)
                        throw new IllegalStateException("");
                    TreeSortedCollection.this.remove(currentValue);
                }
                //Account for the removal made through this iterator
                expectedModCount++;
            }

            private void checkForComodification() {
                if (modCount != expectedModCount)
                    throw new ConcurrentModificationException();
            }
        };
    }

    @Override
    public boolean remove(Object o) {
        E element = (E) o;
        final Entry<E> removeEntry = find(element);
        if (removeEntry == null) return false;
        modCount++;
        Entry<E> nextRemoveEntry = removeEntry.next;
        Entry<E> prevRemoveEntry = removeEntry.prev;
        if (nextRemoveEntry != null) nextRemoveEntry.prev = prevRemoveEntry;
        if (prevRemoveEntry != null) prevRemoveEntry.next = nextRemoveEntry;
        if (removeEntry == fromEntry) fromEntry = nextRemoveEntry;
        Entry<E> predecessor = map.get(element);
        if (predecessor == removeEntry) { //the map pointed at the removed entry, move it to the next equal one
            if (nextRemoveEntry != toEntry && compare(element, nextRemoveEntry.value) == 0)
                map.put(element, nextRemoveEntry);
            else
                map.remove(element);
        }
        if (cachedSize >= 0) cachedSize--;
        return true;
    }

    @Override
    public int size() {
        if (cachedSize < 0) {
            cachedSize = 0;
            Entry<E> nextRemoveEntry = fromEntry;
            while (nextRemoveEntry != toEntry) {
                cachedSize++;
                nextRemoveEntry = nextRemoveEntry.next;
                if (StringTools.a != 0) break;
            }
        }
        return cachedSize;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SortedCollection)) return false;
        SortedCollection<?> oSortedSet = (SortedCollection<?>) o;
        return new ArrayList<E>(this).equals(new ArrayList<Object>(oSortedSet));
    }

    @Override
    public int hashCode() {
        return new ArrayList<E>(this).hashCode();
    }

    // Internal helper class for efficiently keeping entries in the collection
    private final static class Entry<T> {
        private Entry<T> prev;
        private T value;
        private Entry<T> next;

        private Entry(Entry<T> prev, T value, Entry<T> next) {
            this.prev = prev;
            this.value = value;
            this.next = next;
        }
    }
}
