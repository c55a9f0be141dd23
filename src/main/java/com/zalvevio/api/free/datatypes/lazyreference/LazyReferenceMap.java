/*
 * A Map whose values are each held in a LazyReference wrapper, kept per key in insertion order.
 * Reads go through the wrapper's checkOut and writes through its checkIn, and removal and clearing
 * call discardWithChildren on the wrappers they drop. The values() and entrySet() views are built
 * once, cached, and read through the backing map. For serialization, writeReplace swaps the map
 * for a LazyReferenceMapValue holding parallel arrays of keys, unique id strings and int ids, and
 * restoreState rebuilds one wrapper per key from those arrays.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.LazyReferenceMapValue;

import java.io.ObjectStreamException;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class LazyReferenceMap<K,V> extends AbstractMap<K,V> implements Map<K,V>,LazyReferenceUser,Replaceable{
    
    /**
     * Keys map to their wrappers; the LinkedHashMap keeps insertion order, and that order fixes
     * each key's index in the arrays that writeReplace builds.
     */
    private final Map<K,LazyReference<V>> map;
    /**
     * Only stored and returned here; the owner sets it through setLazyReferenceParent.
     */
    private LazyReference<?> lazyReferenceParent;
    /**
     * Both views start null and are created on first request, then reused.
     */
    private Set<Map.Entry<K, V>> entrySet;
    private Collection<V> values;
    
    public LazyReferenceMap(){
        map=new LinkedHashMap<K,LazyReference<V>>();
    }

    /**
     * Inner class, so each wrapper is built with the enclosing map as its owner.
     */
    private final class MapLazyReference extends LazyReference<V>{
        private static final long serialVersionUID=9210693355213940638L;
        public MapLazyReference() {
            super(LazyReferenceMap.this, LazyReference.getNewUniqueId());
        }

        /**
         * Restore constructor: takes the saved unique id string and then overwrites the id field
         * with the saved int id.
         */
        public MapLazyReference(String string,int usedId) {
            super(LazyReferenceMap.this, string);
            id=usedId;
        }

        @Override
        protected V createObject() {
            // values are always checked in explicitly, never created on demand
            throw new AssertionError();   
        }
        
    }

    /**
     * Each wrapper gets discardWithChildren before the backing map is emptied.
     */
    @Override
    public final void clear() {
        for (LazyReference<V> lazy : map.values()) {
            lazy.discardWithChildren();
        }
        map.clear();
    }

    @Override
    public final boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    /**
     * Goes through values(), so each wrapper is checked out while the value is searched for.
     */
    @Override
    public final boolean containsValue(Object value) {
        return values().contains(value);
    }

    /**
     * Final, and delegates to AbstractMap, which compares through entrySet() and so through
     * checkOut.
     */
    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public final V get(Object key) {
        LazyReference<V> lazyReference = map.get(key);
        // Returns null both for an absent key and when a present wrapper checks out null.
        V value = lazyReference == null ? null : lazyReference.checkOut();
        return value;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    /**
     * The old value is read before checkIn so it can be returned. For example, put("a",1) on an
     * empty map creates a fresh wrapper and returns null; a later put("a",2) checks 2 into that
     * same wrapper and returns 1.
     */
    @Override
    public final V put(K key, V value) {
        LazyReference<V> lazyReference = map.get(key);
        V oldValue=lazyReference==null?null:lazyReference.checkOut();
        if(lazyReference==null){
            lazyReference=new MapLazyReference();
            lazyReference.checkIn(value);
            map.put(key, lazyReference);
        }else{
            lazyReference.checkIn(value);
        }
        return oldValue;
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> m) {
        // Each entry goes through put, so every incoming value is wrapped.
        for (Map.Entry<? extends K, ? extends V> e : m.entrySet()) {
            this.put(e.getKey(), e.getValue());
        }
    }

    @Override
    public final Set<K> keySet() {
        // This is the backing map's own key view, not a copy.
        return map.keySet();
    }

    @Override
    public final V remove(Object key) {
        // The entry is removed from the backing map first; its wrapper is then checked out for the
        // return value and discarded.
        LazyReference<V> lazyReference = map.remove(key);
        if(lazyReference==null){
            return null;
        }
        V oldValue=lazyReference.checkOut();
        lazyReference.discardWithChildren();
        return oldValue;
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public final Collection<V> values() {
        if(values==null){
            // The view maps each backing wrapper to its value through checkOut.
            values=MappedCollections.oneWayMappedCollection(map.values(), new Mapper<LazyReference<V>,V>() {

                @Override
                public V getMappingOf(LazyReference<V> t) {
                    return t.checkOut();
                }
            });
        }
        return values;
    }
    
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    @Override
    public final List<LazyReference<?>> getLazyChildren() {
        // Copies the wrappers into a new list, so later changes to the map do not show in the
        // returned list.
        List<LazyReference<?>> list=new ArrayList<LazyReference<?>>(map.values());
        return Collections.unmodifiableList(list);
    }

    @Override
    public final LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    @Override
    public final void setLazyReferenceParent(LazyReference<?> lazyReference) {
        lazyReferenceParent = lazyReference;
    }

    /**
     * Adapts a backing entry: getValue checks out its wrapper, and setValue checks into the same
     * wrapper instead of replacing it.
     */
    private static final class Entry<K,V> implements Map.Entry<K, V> {

        private final Map.Entry<K,LazyReference<V>> entry;
        
        Entry(Map.Entry<K,LazyReference<V>> entry){
            this.entry=entry;
        }
        
        @Override
        public K getKey() {
            return entry.getKey();
        }

        @Override
        public V getValue() {
            
            return entry.getValue().checkOut();
        }

        @Override
        public V setValue(V v) {
            // The current value is read first so it can be returned after the new one is checked
            // in.
            V oldValue=getValue();
            entry.getValue().checkIn(v);
            return oldValue;
        }

        @Override
        public boolean equals(Object obj) {
            if(!(obj instanceof Map.Entry)){
                return false;
            }
            Map.Entry<?,?> e=(Map.Entry<?,?>)obj;
            // Compares key and value as Map.Entry requires, so entries compare equal to those of
            // other maps.
            return Objects.equals(getKey(), e.getKey()) && Objects.equals(getValue(), e.getValue());
        }

        @Override
        public int hashCode() {
            // XOR of key and value hashes, as Map.Entry specifies, which keeps
            // AbstractMap.hashCode consistent with other maps.
            return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
        }
        
    }
    
    private final class EntrySet extends AbstractSet<Map.Entry<K,V>> implements Set<Map.Entry<K,V>>{

        @Override
        public void clear() {
            LazyReferenceMap.this.clear();
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new Iterator<Map.Entry<K, V>>(){

                private final Iterator<Map.Entry<K,LazyReference<V>>> iterator=map.entrySet().iterator();
                // Remembers the entry from the last next() so remove() can discard its wrapper.
                private Map.Entry<K,LazyReference<V>> toRemove;
                
                @Override
                public boolean hasNext() {
                    return iterator.hasNext();
                }

                @Override
                public Map.Entry<K, V> next() {
                    Map.Entry<K,LazyReference<V>> entry=iterator.next();
                    toRemove=entry;
                    return new LazyReferenceMap.Entry<K,V>(entry);
                }

                @Override
                public void remove() {
                    // The backing iterator removes first, so a remove() without a preceding next()
                    // fails there before toRemove is used.
                    iterator.remove();
                    toRemove.getValue().discardWithChildren();
                    toRemove=null;
                }
            };
        }

        @Override
        public int size() {
            return map.size();
        }

    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        if(entrySet==null){
            entrySet=new EntrySet();
        }
        return entrySet;
    }
    
    @Override
    public final String toString() {
        // Size followed directly by the key list, so keys a and b give "2[a, b]".
        return "" + size() + "" + map.keySet();
    }
    
    /**
     * keys, uniqueIds and ids are read as parallel arrays indexed by i and bounded by keys.length.
     * Wrappers are created with their ids only, and nothing is checked in.
     */
    protected final void restoreStateLazyReferenceMap(LazyReferenceMapValue value){
        for (int i = 0; i < value.keys.length; i++) {
            LazyReference<V> lazyReference = new MapLazyReference(value.uniqueIds[i], value.ids[i]);
            map.put((K)value.keys[i], lazyReference);
        }
    }
    
    @Override
    public void restoreState(Object obj) throws ObjectStreamException {
        LazyReferenceMapValue value = (LazyReferenceMapValue) obj;
        restoreStateLazyReferenceMap(value);
    }
    
    /**
     * One pass over the backing map fills all three arrays at the same index i, so position i
     * describes the same entry in each array.
     */
    protected final void writeReplaceLazyReferenceMap(LazyReferenceMapValue value){
        Object[] keys=new Object[map.size()];
        String[] uniqueIds=new String[map.size()];
        int[] ids=new int[map.size()];
        int i=0;
        for(Map.Entry<K,LazyReference<V>> entry:map.entrySet()){
            keys[i]=entry.getKey();
            LazyReference<?> lazyReference=entry.getValue();
            uniqueIds[i]=lazyReference.getUniqueId();
            ids[i]=lazyReference.getId();
            i++;
        }
        value.keys = keys;
        value.uniqueIds = uniqueIds;
        value.ids = ids;
    }
    
    @Override
    public Object writeReplace() throws ObjectStreamException {
        // The map itself is not serialized; this value object carries only keys and wrapper ids.
        LazyReferenceMapValue value = new LazyReferenceMapValue();
        writeReplaceLazyReferenceMap(value);
        
        return value;
    }
}
