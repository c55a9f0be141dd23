/*
 * Holds a map from keys to sets and offers set operations on the set under one key. Lookups read
 * the field directly and answer as an empty set would when the key is absent, so they never add
 * keys. add and addAll go through getModifiable, which creates and stores a set on first use.
 * Removals and clear(key) can leave empty sets that normalize drops along with null ones, and get
 * wraps a stored set in a read-only view.
 */
package com.zalvevio.api.base.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Map from K to a Set of V
 */
public final class MapOfSets<K,V> implements Iterable<Entry<K, Set<V>>> {      
	
		public static <K,V> MapOfSets<K,V> createEmpty() {
		return new MapOfSets<K,V>(new LinkedHashMap<K, Set<V>>());
	}
	
		/**
		 * The map and its sets are stored by reference, not copied.
		 */
		public static <K,V> MapOfSets<K,V> createWrapping(Map<K,Set<V>> map) {
		return new MapOfSets<K,V>(map);
	}
	
	private final Map<K,Set<V>> map;
	
		private MapOfSets(Map<K,Set<V>> map) {
		this.map = map;		
	}
	
		public void clear() {
		map.clear();
	}
	
		public void normalize() {
				// Iterator removal lets null and empty entries be dropped inside the loop.
				for (Iterator<Entry<K,Set<V>>> iterator = map.entrySet().iterator(); iterator.hasNext();){
			Entry<K, Set<V>> entry = iterator.next();
									Set<V> set  = entry.getValue();
																				if ( 
						     set   == null     
					) {
								iterator.remove();
								}
			else
			if (set.isEmpty()) {								
				iterator.remove();
			}
		}		
	}
	
	
		public Set<V> get(K key) {
		Set<V> result = map.get(key);
		if ( result      != null    ) {
			// The view reflects later changes to the stored set but rejects writes.
			return Collections.unmodifiableSet( result );			
		}
		return Collections.emptySet();		
	}
			
		public Set<V> remove(K key) {
		// Taken before removal, the view still shows the removed set's elements.
		Set<V> result = get( key );
				map.remove( key );
		return result;
	}
	
		public Set<V> put(K key,Set<V> value) {
		// old wraps the replaced set; a null value is stored as given, and reads then treat the
		// key as absent.
		Set<V> old = get( key );
		map.put( key, value );
		return old;
	}
	
	
		public Map<K,Set<V>> asMap() {
		return map;
	}
	
		public Iterator<Entry<K,Set<V>>> iterator() {
		return map.entrySet().iterator();
	}
	
	// OBJECT METHODS  _______________________________________________________

	@Override
		public boolean equals(Object o) {
		if (o      == this     ) {
			return true;
		}
        if ( !(o instanceof MapOfSets) ) { 
            return false;
        }
		@SuppressWarnings("unchecked")
		MapOfSets<K,V> other = (MapOfSets<K,V>) o;
		// Equal when the backing maps are equal; hashCode uses the same map, keeping the two
		// consistent.
		return this.map.equals( other.map );		
	}
	
	@Override
		public int hashCode() {
		return map.hashCode();
	}
	
	@Override
		public String toString() {
		return map.toString();	
	}
	
	// SET METHODS ______________________________________________________________________

	
		public int size(K key) {
				Set<V> set = map.get(key);
				if ( set      != null    ) {
			return set.size();
		}
		return 0;
	}
	
			public boolean isEmpty(K key) {
				Set<V> set = map.get(key);
				if ( set      != null    ) {
			return set.isEmpty();
		}
		return true;
	}
	
			public boolean contains(K key, Object o) {
				Set<V> set = map.get(key);
				if ( set      != null    ) {
			return set.contains(o);
		}
		return false;
	}
	
	
			public Iterator<V> iterator(K key) {
				Set<V> set = map.get(key);
				if ( set      != null    ) {
			// The set's own iterator is live, so its remove changes the stored set; absent keys
			// fall back to IteratorTools.getEmptyIterator.
			return set.iterator();
		}
		return IteratorTools.getEmptyIterator();
	}

	public Object[] toArray(K key) {
				Set<V> set = map.get(key);
				if ( set      != null    ) {
			return set.toArray();
		}
		return ArrayTools.NO_OBJECTS;
	}

	public <T> T[] toArray(K key,T[] a) {
				Set<V> set = map.get(key);
				if ( set      != null    ) {
			return set.toArray(a);
		}
		// For an absent key no elements are copied, and a null at index 0 marks the end, as
		// toArray on an empty set does when the array has room.
		if ( 0 < a.length){
            a[0] = null;
        }
        return a;
    } 
	

	public boolean add(K key, V value) {
		// Creates the set on first use, so adding to a new key adds that key.
		return getModifiable(key).add( value );		
	}

	public boolean remove(K key, V value) {
				// Reads the field so that removing from an absent key creates nothing; removing
				// the last value leaves an empty set behind.
				Set<V> set = map.get(key);
				if ( set      != null    ) {
			return set.remove( value );
		}
		return false;
	}

	public boolean containsAll(K key, Collection<?> _collection) {
				Set<V> set = map.get(key);
				if ( set      != null    ) {
			return set.containsAll(_collection);
		}
		// With no set, only an empty collection counts as contained, as for an empty set.
		return _collection.isEmpty();		
	}

	public boolean addAll(K key, Collection<? extends V> _collection) {
		if ( _collection.isEmpty() ) {
			return false; //avoids creating a set for "nothing to do"
		}
		return getModifiable(key).addAll(_collection);	
	}

	public boolean removeAll(K key, Collection<?> _collection) {
				Set<V> set = map.get(key);
				if ( set      != null    ) {
			return set.removeAll(_collection);
		}
		return false;
	}

	public boolean retainAll(K key, Collection<?> _collection) {
				Set<V> set = map.get(key);
				if ( set      != null    ) {
			return set.retainAll(_collection);
		}
		// With no set there is nothing to drop, so nothing changes.
		return false;
	}

	public void clear(K key) {
				Set<V> set = map.get(key);
				if ( set      != null    ) {
			// The key stays mapped to the now empty set until normalize runs.
			set.clear();
		}				
	}
		// OBJECT METHODS ____________________________________________________________________________________
	
		public String toString( K key) {
		return get(key).toString();
	}
	
		public boolean equals( K key,Object obj) {
		// Compares the read-only view, so an absent key equals any empty set.
		return get(key).equals( obj );
	}
	
		public int hashCode(K key) {
		return get(key).hashCode();
	}
    // PRIVATE _______________________________________________________________________
	
	private Set<V> getModifiable(K key) {
				Set<V> set = map.get(key);
				if ( set      == null    ) {
			// The new set from CreateSet.of is stored before it is returned, so the caller's
			// addition lands in the map.
			set = CreateSet.of ();
            map.put(key,set);
        }
        return set;
    }		
}
