/*
 * Builds iterators over integer ranges, arrays, constants and single values, wraps existing
 * iterators to select, map, filter, merge, interleave or report progress, and drains iterators
 * into lists, sets, maps, counts and lookups. Most factories return a new object holding its own
 * cursor, and it advances the given source as it is advanced. The selection iterators call moveTo
 * on a movable source before each next. The filtering and merging iterators read ahead when built,
 * so their sources move before the first call. The collecting helpers consume the iterator they
 * are given, to its end or, for get and indexOf, up to the element sought.
 */
package com.zalvevio.api.base.util;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIterator;
import com.zalvevio.api.base.util.iterator.MovableObjectIterator;
import com.zalvevio.api.base.util.primitive.ints.IntegerCollection;
import com.zalvevio.api.base.util.primitive.ints.IntegerCollections;
import com.zalvevio.api.base.util.primitive.ints.IntegerList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.lang.reflect.Array;

public final class IteratorTools {
	
	/**
	 * Yields first, first+1, up to pastLast-1. Example: (3, 6) gives 3, 4, 5 and then hasNext
	 * turns false. If first >= pastLast, hasNext is false from the start.
	 */
	public static IntegerIterator getIntegers(final int first, final int pastLast) {
		return new IntegerIterator() {
			private int index = first;
			
			public boolean hasNext() {
				return index < pastLast;
			}
			
			public int next() {
				if (index==pastLast) {
					throw new UnsupportedOperationException();
				}
				return index++;
			}
			
			@Override
			public String toString() {
				return ""+first+""+pastLast+""+index;
			}
		};
	}
	
	/**
	 * Each Integer is unboxed as it is read, so a null element fails with a NullPointerException
	 * in next.
	 */
	public static IntegerIterator asIntegerIterator(final Iterator<Integer> source) {
		return new IntegerIterator() {
			private Iterator<Integer> inner = source;

			public boolean hasNext() {
				return inner.hasNext();
			}

			public int next() {
				return inner.next();
			}
		};
	}

	/**
	 * Yields the source's elements at the given positions in array order by calling moveTo and
	 * then one next per position, so positions need not be sorted. For example, with an iterator
	 * from getArrayIterator, positions {2, 0} yield elements[2] and then elements[0]. remove acts
	 * on the source.
	 */
	public static <E,I extends MovableIterator & Iterator<E>> Iterator<E> getSelectionIterator(final I source, final int[] positions) {
		return new Iterator<E>() {
			private int index = 0;
			public boolean hasNext() {
				return index < positions.length;
			}

			public E next() {
				if (index==positions.length) {
					throw new NoSuchElementException();
				}
				source.moveTo(positions[index++]);
				return source.next();
			}

			public void remove() {
				source.remove();
			}
		};
	}
	
	/**
	 * Positions come from the set's iterator, so they follow the set's order and hold no
	 * duplicates.
	 */
	public static <E,I extends MovableIterator & Iterator<E>> Iterator<E> getSelectionIterator(final I source, final SortedSet<Integer> positions) {
		return new Iterator<E>() {
			final Iterator<Integer> inner = positions.iterator();
			public boolean hasNext() {
				return inner.hasNext();
			}

			public E next() {
				source.moveTo(inner.next());
				return source.next();
			}

			public void remove() {
				source.remove();
			}
		};
	}
	
	/**
	 * Consumes positions as it goes, so advancing that IntegerIterator elsewhere in the meantime
	 * skips selections.
	 */
	public static <E,I extends MovableIterator & Iterator<E>> Iterator<E> getSelectionIterator(final I source, final IntegerIterator positions) {
		return new Iterator<E>() {
			public boolean hasNext() {
				return positions.hasNext();
			}

			public E next() {
				source.moveTo(positions.next());
				return source.next();
			}

			public void remove() {
				source.remove();
			}
		};
	}
	
	/**
	 * Returns the same object, and the cast changes only the static type, since every element of
	 * an Iterator<? extends E> is already an E.
	 */
	@SuppressWarnings("unchecked")
	public static <E> Iterator<E> upcast(Iterator<? extends E> i) {
		return (Iterator<E>)i;
	}
	
	/**
	 * Returns the same object unchecked; an element that is not a SUB fails with
	 * ClassCastException only where the caller uses it as one.
	 */
	@SuppressWarnings("unchecked")
	public static <SUPER,SUB extends SUPER> Iterator<SUB> downcast(Iterator<? extends SUPER> i) {
		return (Iterator<SUB>)i;
	}
	
	/**
	 * Backed by the shared immutable empty list, so hasNext is false and next throws
	 * NoSuchElementException.
	 */
	public static <E> Iterator<E> getEmptyIterator() {
		return Collections.<E>emptyList().iterator();
	}
	
	/**
	 * Returns the same element reference count times; with a count of zero or less, hasNext is
	 * false from the start.
	 */
	public static <E> Iterator<E> getConstantIterator(final E element, final int count) {
		return new Iterator<E>() {
			int index = 0;
			
			public boolean hasNext() {
				return index < count;
			}

			public E next() {
				if (index==count) {
					throw new NoSuchElementException();
				}
				++index;
				return element;
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
	
	/**
	 * This long form allows repeat counts beyond Integer.MAX_VALUE.
	 */
	public static <E> Iterator<E> getConstantIterator(final E element, final long count) {
		return new Iterator<E>() {
			long index = 0;
			
			public boolean hasNext() {
				return index < count;
			}

			public E next() {
				if (index==count) {
					throw new NoSuchElementException();
				}
				++index;
				return element;
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
	
	/**
	 * Passes a null comparator, so MergingIterator casts each element to Comparable.
	 */
	public static <E extends Comparable<? super E>> Iterator<E[]> getMergingIterator(final Iterator<E> iterator1, final Iterator<E> iterator2, final Class<E> elementClass) {
		return getMergingIteratorImpl(iterator1,iterator2, null, elementClass);		
	}
	
	public static <E> Iterator<E[]> getMergingIterator(final Iterator<E> iterator1, final Iterator<E> iterator2, final Comparator<? super E> comparator, final Class<E> elementClass) {
		return getMergingIteratorImpl(iterator1,iterator2, comparator, elementClass);
	}
	
	/**
	 * elementClass is needed so that each pair can be a real E[] created by reflection.
	 */
	private static <E> Iterator<E[]> getMergingIteratorImpl(final Iterator<E> iterator1, final Iterator<E> iterator2, final Comparator<? super E> comparatorOrNull, final Class<E> elementClass) {
		return new MergingIterator<E>(iterator1, iterator2, elementClass, comparatorOrNull);
	}
	
	/**
	 * unitsInInner is the expected element count, and progress is taken divided by unitsInInner.
	 */
	public static <E> Iterator<E> getMeasuredIterator(final Iterator<E> inner, final int unitsInInner, final Activity activity) {
		return new MeasuredIterator<E>(inner, activity, unitsInInner);
	}
	
	public static <E> Iterator<E> getInterleavedIterator(final Iterator<? extends E> iterator1, final Iterator<? extends E> iterator2) {
		return new InterleavedIterator<E>(iterator1, iterator2);
	}
	
	/**
	 * A null element is still returned once, because the done flag, not the value, decides
	 * hasNext.
	 */
	@SuppressWarnings("null")
	public static <E> Iterator<E> getSingletonIterator(final E element) {
		return new Iterator<E>() {
			private boolean done = false;
			public boolean hasNext() {
				return !done;
			}
			
			public E next() {
				if (done) {
					throw new NoSuchElementException();
				}
				done = true;
				return element;
			}
			
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
	
	@SuppressWarnings("null")
	public static <E> Iterator<E> getSingletonIterator(final Source<E> source) {
		return new Iterator<E>() {
			private boolean done = false;
			public boolean hasNext() {
				return !done;
			}
			
			public E next() {
				if (done) {
					throw new NoSuchElementException();
				}
				done = true;
				return source.get();
			}
			
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
	
	/**
	 * The varargs arrive as an array, so the result is a movable array iterator seen as a plain
	 * Iterator.
	 */
	public static <E> Iterator<E> getIterator(E... elements) {
		return getArrayIterator(elements);
	}
	
	public static <E> Iterator<E> getSourcedIterator(final Source<? extends Iterator<? extends E>> source) {
		return new Iterator<E>() {
			// This is fetched from source on the first hasNext, next or remove and then kept, so
			// source is not asked when the iterator is built.
			Iterator<? extends E> inner;

			public boolean hasNext() {
				return getInner().hasNext();
			}

			public E next() {
				return getInner().next();
			}

			public void remove() {
				getInner().remove();
			}
			
			private Iterator<? extends E> getInner() {
				if (inner==null) {
					inner = source.get();
				}
				return inner;
			}
		};
	}
	
	/**
	 * The array is held, not copied, so later writes to it show through the iterator.
	 */
	public static <E> MovableObjectIterator<E> getArrayIterator(final E[] elements) {
		return new MovableArrayIterator<E>(elements);
	}
	
	public static Iterator<Byte> getByteArrayIterator(final byte[] elements) {
		return new ByteArrayIterator(elements);
	}
	
	public static Iterator<Boolean> getBooleanArrayIterator(final boolean[] elements) {
		return new BooleanArrayIterator(elements);
	}

	/**
	 * This stateless filter keeps every non-null object, and because it is a Filter<Object> it
	 * fits any Filter<? super E>.
	 */
	public static final Filter<Object> NULL_FILTER = new Filter<Object>() {
		public boolean doesInclude(Object object) {
			return object!=null;
		}
	};
	
	public static <E> Iterator<E> getNullFilterIterator(Iterator<E> source) {
		return getFilteredIterator(source, NULL_FILTER);
	}
	
	/**
	 * The first included element is fetched when the iterator is built, not on the first hasNext.
	 */
	public static <E> Iterator<E> getFilteredIterator(final Iterator<E> source, final Filter<? super E> filter) {
		return new FilteringIterator<E>(source, filter);
	}

	/**
	 * Maps lazily, one source element per next. remove is passed to the source because mapped
	 * elements match source elements one to one.
	 */
	public static <S,T> Iterator<T> getMappedIterator(final Iterator<S> source, final Mapper<? super S,? extends T> mapper) {
		return new Iterator<T>() {
			public boolean hasNext() {
				return source.hasNext();
			}

			public T next() {
				return mapper.getMappingOf(source.next());
			}

			public void remove() {
				source.remove();
			}
		};
	}

	/**
	 * Mapping runs before filtering, so elements whose mapping is null are dropped, while the
	 * mapper still runs for every source element.
	 */
	public static <S,T> Iterator<T> getMappedAndNullFilteredIterator(final Iterator<S> source, final Mapper<? super S,? extends T> mapper) {
		return getNullFilterIterator(getMappedIterator(source, mapper));
	}
	
	public static <T> List<T> getList(final Iterator<? extends T> source) {
		final List<T> result = new ArrayList<T>();
		addAll(source, result);
		return result;
	}
	
	/**
	 * This primitive form adds ints without boxing.
	 */
	public static IntegerList getList(final IntegerIterator source) {
		final IntegerList result = IntegerCollections.mutableListOf();
		addAll(source, result);
		return result;
	}
	
	/**
	 * The LinkedHashSet keeps first-seen order. Example: a, b, a yields {a, b}.
	 */
	public static <T> Set<T> getSet(final Iterator<? extends T> source) {
		final Set<T> result = new LinkedHashSet<T>();
		while (source.hasNext()) {
			T item = source.next();
			if (!result.contains(item)) {
				result.add(item);
			}
		}
		return result;
	}
	
	@SuppressWarnings("null")
	public static <T,K,V> Map<K,V> getMap(final Iterator<? extends T> source, final Mapper<T,K> keyMapper, final Mapper<T,V> valueMapper) {
		final Map<K,V> result = new LinkedHashMap<K,V>();
		while (source.hasNext()) {
			final T input = source.next();
			final K key = keyMapper.getMappingOf(input);
			if (!result.containsKey(key)) {
				result.put(key, valueMapper.getMappingOf(input));
			}
		}
		return result;
	}
	
	/**
	 * Exhausts the source, and the count is a long, so it does not overflow at Integer.MAX_VALUE
	 * elements.
	 */
	public static long count(Iterator<?> source) {
		long result = 0;
		while (source.hasNext()) {
			source.next();
			++result;
		}
		return result;
	}
	
	public static <T> T get(Iterable<T> container, int index) {
		// Starts a fresh iterator, so reaching index takes index+1 steps on every call.
		return get(container.iterator(), index);
	}
	
	public static <T> T get(Iterator<T> source, int index) {
		// source must have at least index+1 elements
		for (int i = 0; i < index; ++i) {
			source.next();
		}
		// The source is left just after the returned element, so a further next continues at
		// index+1.
		return source.next();
	}
	
	public static <T> int indexOf(Iterable<? extends T> container, T item) {
		return indexOf(container.iterator(), item);
	}
	
	/**
	 * Matches are decided by Null.equals. Returns the zero-based position of the first match, or
	 * -1 after consuming the whole source. Example: b in a, b, b gives 1, and the source is left
	 * after the first b.
	 */
	public static <T> int indexOf(Iterator<? extends T> source, T item) {
		int counter = 0;
		while (source.hasNext()) {
			if (Null.equals(item,source.next())) {
				return counter;
			} else {
				++counter;
			}
		}
		return -1;
	}
	
	/**
	 * Adds in iteration order, and whether duplicates are kept is up to the collection.
	 */
	public static <T> void addAll(final Iterator<? extends T> source, final Collection<T> collection) {
		while (source.hasNext()) {
			collection.add(source.next());
		}
	}
	
	public static void addAll(final IntegerIterator source, final IntegerCollection collection) {
		while (source.hasNext()) {
			collection.add(source.next());
		}
	}
	
	/**
	 * Calls remove once per element, so a List loses only one occurrence each time. Example:
	 * removing a from a, a, b leaves a, b.
	 */
	public static <T> void removeAll(final Iterator<? extends T> elementsToBeRemoved, final Collection<T> collectionToBeModified) {
		while (elementsToBeRemoved.hasNext()) {
			collectionToBeModified.remove(elementsToBeRemoved.next());
		}
	}

	/**
	 * Merges two iterators sorted by the same order into pairs: {a, b} for elements that compare
	 * equal, {a, null} or {null, b} for an element found in one of them only.
	 */
	static class MergingIterator<E> implements Iterator<E[]> {

		private final Iterator<E> iterator1;
		private final Iterator<E> iterator2;
		private final Class<E> elementClass;
		private final Comparator<? super E> comparator;
		/**
		 * These are the look-ahead heads of each side, and null marks that side as exhausted.
		 */
		private E next1;
		private E next2;

		MergingIterator(Iterator<E> iterator1, Iterator<E> iterator2, Class<E> elementClass, Comparator<? super E> comparatorOrNull) {
			this.iterator1 = iterator1;
			this.iterator2 = iterator2;
			this.elementClass = elementClass;
			this.comparator = comparatorOrNull;
			// Pre-reads one element from each side, so both sources advance as soon as the
			// iterator is built.
			this.next1 = iterator1.hasNext() ? iterator1.next() : null;
			this.next2 = iterator2.hasNext() ? iterator2.next() : null;
		}

		@SuppressWarnings("unchecked")
		private int compare(E a, E b) {
			// Without a comparator, each element must implement Comparable, or this cast throws
			// ClassCastException.
			return comparator != null ? comparator.compare(a, b) : ((Comparable<? super E>) a).compareTo(b);
		}

		public boolean hasNext() {
			return next1 != null || next2 != null;
		}

		@SuppressWarnings("unchecked")
		public E[] next() {
			if (!hasNext()) throw new NoSuchElementException();
			// A generic array cannot be created directly, so elementClass supplies the runtime
			// type for this length-2 array.
			E[] pair = (E[]) Array.newInstance(elementClass, 2);
			// If c < 0, only the left head is taken; if c > 0, only the right; if c == 0, both. An
			// exhausted side forces the other. Example: 1, 3 and 2, 3 give {1, null}, {null, 2}
			// and {3, 3}.
			int c = next1 == null ? 1 : next2 == null ? -1 : compare(next1, next2);
			if (c <= 0) {
				pair[0] = next1;
				next1 = iterator1.hasNext() ? iterator1.next() : null;
			}
			if (c >= 0) {
				pair[1] = next2;
				next2 = iterator2.hasNext() ? iterator2.next() : null;
			}
			return pair;
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/** Passes the elements of an iterator on and reports the share of them taken to an activity. */
	static class MeasuredIterator<E> implements Iterator<E> {

		private final Iterator<E> inner;
		private final Activity activity;
		/**
		 * The expected element count; a value of zero or less turns off progress reports.
		 */
		private final int units;
		/**
		 * Counts the elements returned so far.
		 */
		private int taken;

		MeasuredIterator(Iterator<E> inner, Activity activity, int unitsInInner) {
			this.inner = inner;
			this.activity = activity;
			this.units = unitsInInner;
		}

		public boolean hasNext() {
			return inner.hasNext();
		}

		public E next() {
			E e = inner.next();
			taken++;
			// Progress is reported after the element is read and capped at 1.0 when more elements
			// arrive than expected. Example: with units of 4, the reports are 0.25, 0.5, 0.75 and
			// 1.0.
			if (units > 0) activity.setProgress(Math.min(1.0, (double) taken / units));
			return e;
		}

		public void remove() {
			inner.remove();
		}
	}

	/** Takes elements from two iterators in turn; when one runs out, the rest of the other follows. */
	static class InterleavedIterator<E> implements Iterator<E> {

		private final Iterator<? extends E> iterator1;
		private final Iterator<? extends E> iterator2;
		/**
		 * True when iterator1 has the next turn.
		 */
		private boolean firstNext = true;

		InterleavedIterator(Iterator<? extends E> iterator1, Iterator<? extends E> iterator2) {
			this.iterator1 = iterator1;
			this.iterator2 = iterator2;
		}

		public boolean hasNext() {
			return iterator1.hasNext() || iterator2.hasNext();
		}

		public E next() {
			if (!hasNext()) throw new NoSuchElementException();
			Iterator<? extends E> it = firstNext ? iterator1 : iterator2;
			// Falls back to the other side when the due side is empty, and the turn flips anyway.
			// Example: a, b, c and x give a, x, b, c, where c is taken by fallback on the second
			// iterator's turn.
			if (!it.hasNext()) it = firstNext ? iterator2 : iterator1;
			firstNext = !firstNext;
			return it.next();
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/** Iterates over an array; can be moved to any index. */
	static class MovableArrayIterator<E> implements MovableObjectIterator<E> {

		private final E[] elements;
		/**
		 * The index of the next element to return, starting at 0.
		 */
		private int position;

		MovableArrayIterator(E[] elements) {
			this.elements = elements;
		}

		public boolean hasNext() {
			return position < elements.length;
		}

		public E next() {
			if (!hasNext()) throw new NoSuchElementException();
			return elements[position++];
		}

		public void moveTo(int position) {
			// Any int is accepted. A position at or past the length makes hasNext false, and a
			// negative one makes next throw ArrayIndexOutOfBoundsException.
			this.position = position;
		}

		public int getPosition() {
			return position;
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/** Iterates over a byte array, boxing each value. */
	static class ByteArrayIterator implements Iterator<Byte> {

		private final byte[] elements;
		private int position;

		ByteArrayIterator(byte[] elements) {
			this.elements = elements;
		}

		public boolean hasNext() {
			return position < elements.length;
		}

		public Byte next() {
			if (!hasNext()) throw new NoSuchElementException();
			// Autoboxing uses Byte.valueOf, which returns cached instances for every byte value.
			return elements[position++];
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/** Iterates over a boolean array, boxing each value. */
	static class BooleanArrayIterator implements Iterator<Boolean> {

		private final boolean[] elements;
		private int position;

		BooleanArrayIterator(boolean[] elements) {
			this.elements = elements;
		}

		public boolean hasNext() {
			return position < elements.length;
		}

		public Boolean next() {
			if (!hasNext()) throw new NoSuchElementException();
			// Autoboxing yields Boolean.TRUE or Boolean.FALSE.
			return elements[position++];
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/** Passes on the elements of an iterator that a filter includes. */
	static class FilteringIterator<E> implements Iterator<E> {

		private final Iterator<E> source;
		private final Filter<? super E> filter;
		/**
		 * The look-ahead element, valid only while hasNext is true.
		 */
		private E next;
		private boolean hasNext;

		FilteringIterator(Iterator<E> source, Filter<? super E> filter) {
			this.source = source;
			this.filter = filter;
			// The prefetch lets hasNext answer without touching the source.
			advance();
		}

		private void advance() {
			hasNext = false;
			while (source.hasNext()) {
				E e = source.next();
				if (filter.doesInclude(e)) {
					next = e;
					hasNext = true;
					return;
				}
			}
			// Drops the reference to the last element once the source is exhausted.
			next = null;
		}

		public boolean hasNext() {
			return hasNext;
		}

		public E next() {
			if (!hasNext) throw new NoSuchElementException();
			E e = next;
			// Fetches the next match before returning, so the source stays one included element
			// ahead of the caller.
			advance();
			return e;
		}

		public void remove() {
			// The source has already moved past the element last returned, so removing through it
			// would hit the wrong element.
			throw new UnsupportedOperationException();
		}
	}
}
