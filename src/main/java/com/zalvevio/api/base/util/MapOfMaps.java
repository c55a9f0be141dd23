/*
 * Holds a map from outer keys to inner maps and lets callers read and write single entries of an
 * inner map by outer key and subkey. Read methods go through get or the field and return an empty
 * result when the outer key is absent, so they never add outer keys. Single-value writes go
 * through getModifiable, which creates and stores an inner map on first use. Removals and
 * clear(key) can leave empty inner maps behind, and normalize drops them together with null ones.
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
 * A Map from K1 to a Map from K2 to V
 * 
 *
 */
public final class MapOfMaps<K1,K2, V> {
				
		public static <K1, K2,V> MapOfMaps<K1,K2,V> createEmpty() {
		return new MapOfMaps<K1,K2,V>(new LinkedHashMap<K1, Map<K2,V>>());
	}
		/**
		 * Stores the given map and its inner maps by reference, without copying.
		 */
		public static <K1, K2,V> MapOfMaps<K1, K2,V> createWrapping(Map<K1, Map<K2,V>> map) {
		return new MapOfMaps<K1, K2,V>(map);
	}
		private final Map<K1, Map<K2, V>> map;
		private MapOfMaps(Map<K1, Map<K2,V>> protectedMap) {
		this.map = protectedMap;		
	}
		/**
	 * Clear the Map.
	 */

	public void clear() {
		map.clear();
	}
		/**
	 * Remove any keys that map to null or to an empty Map
	 */
		public void normalize() {
				for (Iterator<Entry<K1, Map<K2, V>>> iterator = map.entrySet().iterator(); iterator.hasNext();){
			Entry<K1, Map<K2, V>> entry = iterator.next();
									// This local is the inner map and shadows the field of the
									// same name inside the loop.
									Map<K2, V> map  = entry.getValue();
									
																				if (  map      == null     ) {  
				iterator.remove();
			}
			else if ( map.isEmpty() ) {  
				iterator.remove();
			}			
		}
	}
	
	
	// MAP_____________________________________________________________________________________________
	
	/**
	 * Get Map.
	 * Returns empty Map if missing.
	 * @return map. May be empty. Never null.
	 */
		public Map<K2,V> get(K1 key) {
				// The result wraps the stored inner map rather than copying it, so it shows later
				// changes but rejects writes.
				Map<K2,V> map = this.map.get(key);
				if ( map == null) {
			return Collections.emptyMap();
		}
		return Collections.unmodifiableMap(map);
	}
		/**
	 * Remove all key/value pairs from Map.
	 * Returns old.
	 */
	
	public Map<K2, V> remove(K1 key) {
		// The view is taken before removal, so the returned map still shows the removed inner
		// map's entries; for an absent key it is empty.
		Map<K2,V> old = get(key);
        map.remove( key );
        return old;
    }
    /**
     * Replace Map.
     * Returns old.
     */
    public Map<K2, V> put(K1 key, Map<K2, V> value) {
    	// old wraps the inner map being replaced and keeps its entries; a null value is stored as
    	// given, and reads then treat the key as absent.
    	Map<K2,V> old = get(key);
        map.put( key, value );
        return old;
    }
    
    public int size(K1 key) {
        return get(key).size();
    }

    public boolean isEmpty(K1 key) {
        return get(key).isEmpty();
    }

 
    public boolean containsKey(K1 key, Object value) {
        return get(key).containsKey(value);
    }

    
    public boolean containsValue(K1 key, Object value) {
        return get(key).containsValue(value);
    }

    
    /**
     * Returns null when the outer key is absent, when the subkey is absent, and when null is
     * stored.
     */
    public V get(K1 key, Object subkey) {
        return get(key).get(subkey);
    }
    /**
     * Return old.
     */
    public V put(K1 key, K2 subkey,V value) {
        // Creates the inner map on first write, so put on a new outer key adds that key.
        return getModifiable(key).put(subkey,value);
    }
    /**
     * Returns old value. May be null
     */
    public V remove(K1 key, Object subkey) {
        // Reads the field directly so that an absent key gets no inner map; removing the last
        // subkey leaves an empty inner map for normalize.
        Map<K2,V> map = this.map.get(key);
        if ( map == null) {
        	return null;
        }
        return map.remove( subkey );
    }

                	
    public void putAll(K1 key, Map<? extends K2,? extends V> _map) {
    	if ( _map.isEmpty() ) {
    		return; //avoids  creating a map for "nothing to do"
    	}
        getModifiable(key).putAll( _map);
    }

                    
    public void clear(K1 key) {
    	// The outer key stays, mapped to an empty inner map.
    	Map<K2,V> map = this.map.get(key);
    	if ( map == null) {
    		return;
    	}
        map.clear();
    }
        // DERIVED  ________________________________________________________________________
        
    
        public Set<K2> keySet(K1 key) {
    	Map<K2,V> map = this.map.get(key);
    	if ( map == null) {
    		return Collections.emptySet();
    	}
        // Returns the inner map's live key set, so removals through it change this structure; only
        // the absent-key fallback is immutable.
        return map.keySet();
    }

	public Collection<V> values(K1 key) {
		Map<K2,V> map = this.map.get(key);
		if ( map == null) {
			// An empty set serves as the empty Collection here.
			return Collections.emptySet(); 
		}
		return map.values();
	}
	
        public Set<Map.Entry<K2,V>> entrySet(K1 key) {
    	Map<K2,V> map = this.map.get(key);
    	if ( map == null) {
    		return Collections.emptySet();
    	}
        return map.entrySet() ;
    }
	
    // EQUALITY  ___________________________________________________________________________
	    
 
    public String toString(K1 key) {
        return get( key ).toString();
    }
    
    public boolean equals(K1 key,Object object) {
        // Compares the inner map view, so an absent key equals any empty map.
        return get( key ).equals( object );
    }
    
    public int hashCode(K1 key) {
        return get( key ).hashCode();
    }
	
	// PRIVATE MUTABLE __________________________________________________________
	
		private Map<K2,V> getModifiable(K1 key) {
				Map<K2,V> map = this.map.get(key);
				if ( map == null) {
            // The new inner map from CreateMap.of is stored before it is returned, so the caller's
            // write lands in the structure.
            map = CreateMap.of ();
            this.map.put(key,map);
        }
        return map;
    }
 
	// ACCESS _____________________________________________________________________________________________
			/**
	 * Get as Map.
	 */
	
	public Map<K1, Map<K2, V>> asMap() {
		// The backing map itself; changes through it bypass getModifiable.
		return map;
	}


		public Iterator<Entry<K1, Map<K2, V>>> iterator(){
		return map.entrySet().iterator();
	}
	
	// OBJECT METHODS  _______________________________________________________

	@Override
	public boolean equals(Object object) {
		if ( 
				object == this 
					) {
			return true;
		}
		if ( 
				!( object instanceof MapOfMaps)
					) {
			return false;
		}
		// The raw instanceof cannot check type arguments; the cast only serves to reach map, which
		// is compared with Object equality.
		@SuppressWarnings("unchecked")
		MapOfMaps<K1,K2,V> other = (MapOfMaps<K1,K2,V>) object;
				
		// Equal when the backing maps hold equal inner maps under equal keys, which keeps
		// hashCode, taken from the same map, consistent.
		return map.equals(other.map);
	}
	
	@Override
		public int hashCode() {
		return map.hashCode();
	}
	
	@Override
		public String toString() {
		return map.toString();
	}

}
