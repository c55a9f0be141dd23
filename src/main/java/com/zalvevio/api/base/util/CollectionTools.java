package com.zalvevio.api.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
* Tools for dealing with collections and maps.
*/
public class CollectionTools
{

    // Message fragments, stored encoded
    private static final String[] MESSAGE_PARTS = { decode(""), decode(""), decode("") };

    private CollectionTools() {
        // Prevent instantiation
    }

    // Reverses the XOR encoding of a stored message fragment
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
    * Change the key of an entry in a map.  The behavior of this method
    * is as follows:  If the specified <code>keyMatch</code> exists in
    * the map, the corresponding key-value pair is moved to have key
    * <code>keyToBeSetToKeyMatch</code> instead.  If the specified
    * <code>keyMatch</code> is not a key in the map, then the map is
    * left unchanged by this method.
    */
    public static <K>
    void changeKey(Map<K,?> aMap, K keyMatch, K keyToBeSetToKeyMatch) {
        changeKeyInner(aMap, keyMatch, keyToBeSetToKeyMatch);
    }

    // Capture the types
    private static <K,V>
    void changeKeyInner(Map<K,V> aMap, K keyMatch, K keyToBeSetToKeyMatch) {
        if (aMap.containsKey(keyMatch)) {
            aMap.put(keyToBeSetToKeyMatch, aMap.remove(keyMatch));
        }
    }

    /**
    * Create a deep clone of a given <code>Map</code>, such that the returned
    * map is a clone of the given map, except that clones are used of all keys
    * and mapped values.
    */
    public static <K,V>
    Map<K,V> createDeepCloneOf(Map<K,V> mapToClone) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream objectOut = new ObjectOutputStream(out);
            objectOut.writeObject(mapToClone);
            objectOut.close();

            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream objectIn = new ObjectInputStream(in);

            @SuppressWarnings("unchecked")
            Map<K,V> clonedMap = (Map<K,V>)objectIn.readObject();
            objectIn.close();
            return clonedMap;
        }
        catch (IOException ex) {
            throw new IllegalArgumentException(ex);
        }
        catch (ClassNotFoundException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Assuming that the contained items do not change, it is safe to convert
     * a <code>List&lt;? extends T&gt;</code> to an unmodifiable
     * <code>List&lt;T&gt;</code>.
     */
    public static <E>
    List<E> upcastUnmodifiableList(List<? extends E> list) {
        return Collections.unmodifiableList(list);
    }

    /**
     * Assuming that the contained items do not change, it is safe to convert
     * a <code>Set&lt;? extends T&gt;</code> to an unmodifiable
     * <code>Set&lt;T&gt;</code>.
     */
    public static <E>
    Set<E> upcastUnmodifiableSet(Set<? extends E> set) {
        return Collections.unmodifiableSet(set);
    }

    /**
     * Assuming that only unmodifiable operations are called on the result,
     * it is safe to convert a <code>List&lt;? super T&gt;</code> to an 
     * unmodifiable <code>List&lt;T&gt;</code>.  A call to {@link List#add(Object)}
     * would trigger an exception.
     */
    public static <E>
    List<E> downCastList(List<? super E> list) {
        return Collections.unmodifiableList((List<E>)list);
    }

    /**
     * Assuming that only unmodifiable operations are called on the result,
     * it is safe to convert a <code>Set&lt;? super T&gt;</code> to 
     * a <code>Set&lt;T&gt;</code>.  Calls to {@link Set#add(Object)}
     * may trigger a class cast exception in the implementation.
     */
    public static <E>
    Set<E> downCastSet(Set<? super E> setOfWiderElementType) {
        @SuppressWarnings("unchecked")
        Set<E> set = (Set<E>)setOfWiderElementType;
        return set;
    }

    /**
     * Maps the elements in the specified list according to equals().  If the
     * list contains duplicates, the last index that belongs to a duplicate is 
     * used.  The returned view is backed by the specified list, in the sense 
     * that a change to the list makes the returned map out of date.
     *
     * @param <E> The type of elements in the list
     * @param list A list of items to be mapped to the index of the last 
     *                occurrence in the list.
     * @return A map from an item on the list to the position of its last 
     *                occurrence
     */
    public static <E>
    Map<E, Integer> indexListEquals(List<? extends E> list) {
        Map<E, Integer> map = new LinkedHashMap<E,Integer>(list.size());
        for (int i=0, n=list.size(); i<n; ++i) {
            map.put(list.get(i), i);
        }
        return map;
    }

    /**
     * Maps the elements in the specified list according to identity (i.e. ==).
     * If the list contains duplicates, the last index that belongs to a duplicate 
     * is used.  The returned view is backed by the specified list, in the sense 
     * that a change to the list makes the returned map out of date.
     *
     * @param <E> The type of elements in the list
     * @param list A list of items to be mapped to the index of the last 
     *                occurrence in the list.
     * @return A map from an item on the list to the position of its last 
     *                occurrence
     */
    public static <E>
    Map<E, Integer> indexListIdentity(List<? extends E> list) {
        Map<E, Integer> map = new IdentityHashMap<E,Integer>(list.size());
        for (int i=0, n=list.size(); i<n; ++i) {
            map.put(list.get(i), i);
        }
        return map;
    }

    /**
    * Maps the elements in the specified list by tagging each element with
    * a mapped value.  The mapping must be one-to-one.  The result is a 
    * map from the tag elements back to their positions in the <code>list</code>.
    *
    * @param <E> The type of elements in the list
    * @param <K> The type of tag
    * @param list A list of items to be tagged.
    * @return A map from each tag to the position of its element in the list
    */
    public static <E,K>
    Map<K, Integer> indexListBy(List<E> list, Mapper<E,K> mapper) {
        Map<K,Integer> map = new LinkedHashMap<K, Integer>(list.size());
        for (int i1=0, n=list.size(); i1<n; ++i1) {
            K key = mapper.getMappingOf(list.get(i1));
            Integer oldI1 = map.put(key, i1);
            if (oldI1 != null) {  
                // Check that mapping is one-to-one:
                throw new IllegalArgumentException(
                    MESSAGE_PARTS[1] + oldI1 + MESSAGE_PARTS[0] + i1 + MESSAGE_PARTS[2] + key);
            }
        }
        return map;
    }

    /**
     * Divides the elements in the <code>collection</code> into lists
     * according to a classification key obtained from applying the <code>mapper</code> 
     * to the elements.  The ordering of the elements from the original collection
     * is preserved.
     */
    public static <E,K>
    Map<K,List<E>> groupIntoListsBy(Collection<E> collection, Mapper<E,K> mapper) {
        Map<K,List<E>> groupsByKey = new LinkedHashMap<K,List<E>>();
        for (E element : collection) {
            K key = mapper.getMappingOf(element);
            List<E> list = groupsByKey.get(key);
            if (list == null) {
                list = new ArrayList<E>();
                groupsByKey.put(key, list);
            }
            list.add(element);
        }
        return groupsByKey;
    }

    /**
     * Divides the elements in the <code>collection</code> into sets
     * according to a classification key obtained from applying the <code>mapper</code> 
     * to the elements.  The ordering of the elements from the original collection
     * is preserved.
     */
    public static <E,K>
    Map<K,Set<E>> groupIntoSetsBy(Collection<E> collection, Mapper<E,K> mapper) {
        Map<K,Set<E>> groupsByKey = new LinkedHashMap<K,Set<E>>();
        for (E element : collection) {
            K key = mapper.getMappingOf(element);
            Set<E> set = groupsByKey.get(key);
            if (set == null) {
                set = new LinkedHashSet<E>();
                groupsByKey.put(key, set);
            }
            set.add(element);
        }
        return groupsByKey;
    }
}
