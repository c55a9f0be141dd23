/*
 * Keeps an integer count per key in a map and offers arithmetic on single keys or, entry by entry,
 * with another count map. Each single-key operation reads through get, which treats a missing or
 * null entry as zero, and writes through put, which deletes a key whose new count is zero instead
 * of storing it. The map passed in at creation is held by reference, so asMap, iterator and any
 * wrapped source see and make the same changes. asFrequencies turns the counts into shares of
 * their sum, and toString lists the entries between the three derived texts.
 */
package com.zalvevio.api.base.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Wraps a Map<K,Integer> holding a count per key.
 * 
 *
 */
public class MapOfCounts<K> implements Iterable<Map.Entry<K, Integer>> {

	/**
	 * Texts that toString writes before the entries, between each key and its value, and after the
	 * entries; they are derived once in the static block below.
	 */
	private static final String TEXT_1;
	private static final String TEXT_2;
	private static final String TEXT_3;

	// the texts are stored XOR-encoded with a five-value key
	static {
		// Each char is XORed with the key value picked by its index modulo 5, so position 7 uses
		// the value of case 2; the three texts share the same five values.
		char[] encoded1=("").toCharArray(),decoded1=new char[encoded1.length];
	for (int index1=0;index1< decoded1.length;index1++){
	switch ( index1% 5){
	case 0:
	decoded1[index1]=(char)(encoded1[index1]^  0x18);
	break ;
	case 1:
	decoded1[index1]=(char)(encoded1[index1]^  0x06);
	break ;
	case 2:
	decoded1[index1]=(char)(encoded1[index1]^  0x70);
	break ;
	case 3:
	decoded1[index1]=(char)(encoded1[index1]^  0x44);
	break ;
	default :
	decoded1[index1]=(char)(encoded1[index1]^  0x0A);
	}
	}
	TEXT_1=((new String(decoded1))).intern();	
	char[] encoded2=("").toCharArray(),decoded2=new char[encoded2.length];
	for (int index2=0;index2< decoded2.length;index2++){
	switch ( index2% 5){
	case 0:
	decoded2[index2]=(char)(encoded2[index2]^  0x18);
	break ;
	case 1:
	decoded2[index2]=(char)(encoded2[index2]^  0x06);
	break ;
	case 2:
	decoded2[index2]=(char)(encoded2[index2]^  0x70);
	break ;
	case 3:
	decoded2[index2]=(char)(encoded2[index2]^  0x44);
	break ;
	default :
	decoded2[index2]=(char)(encoded2[index2]^  0x0A);
	}
	}
	TEXT_2=((new String(decoded2))).intern();	
	char[] encoded3=("").toCharArray(),decoded3=new char[encoded3.length];
	for (int index3=0;index3< decoded3.length;index3++){
	switch ( index3% 5){
	case 0:
	decoded3[index3]=(char)(encoded3[index3]^  0x18);
	break ;
	case 1:
	decoded3[index3]=(char)(encoded3[index3]^  0x06);
	break ;
	case 2:
	decoded3[index3]=(char)(encoded3[index3]^  0x70);
	break ;
	case 3:
	decoded3[index3]=(char)(encoded3[index3]^  0x44);
	break ;
	default :
	decoded3[index3]=(char)(encoded3[index3]^  0x0A);
	}
	}
	TEXT_3=((new String(decoded3))).intern();	
	}
		/**
		 * Backed by a LinkedHashMap, so iteration and toString follow insertion order, and a key
		 * deleted by a zero count and added again moves to the end.
		 */
		public static <K> MapOfCounts<K> createEmpty() {
		return new MapOfCounts<K>(new LinkedHashMap<K,Integer>());
	}
		/**
		 * The given map is used directly, not copied, so changes made through it show here and the
		 * reverse.
		 */
		public static <K> MapOfCounts<K> createWrapping(Map<K,Integer> map) {
		return new MapOfCounts<K>(map);
	}
		/**
		 * Reads go through to the source's current counts, but a mutating call on the result such
		 * as put or clear throws UnsupportedOperationException from the unmodifiable view.
		 */
		public static <K> MapOfCounts<K> createUnmodifiableWrapping(MapOfCounts<K> map) {
		return new MapOfCounts<K>(Collections.unmodifiableMap(map.map));
	}
	private final Map<K,Integer> map;
	private MapOfCounts(Map<K,Integer> map) {
		this.map = map;
	}
	
	/**
	 * Remove any keys that map to null or zero
	 */
		public void normalize() {
				// Removing through the iterator lets entries be dropped during the loop; zero or
				// null values only get here through the wrapped map, asMap or an entry's setValue,
				// since put deletes on zero.
				for (Iterator<Entry<K,Integer>> iterator = iterator(); iterator.hasNext();){
			Entry<K, Integer> entry = iterator.next();
									Integer value = entry.getValue();
									
																				if (  value == null  ) {  
				iterator.remove();
			}
			else if (  value.intValue() ==     0  ) {  
				iterator.remove();
			}
		}
	}
	
	/**
	 * Remove all elemets
	 */
		public void clear() {
		map.clear();		
	}
	
		
	/**
	 * Default value is 0
	 */
	
		public int get(K key) {
		Integer count = map.get( key );
		return ( count     == null ?    0     : count );
	}
		public MapOfCounts<K> put(K key,int count) {
		// Storing only nonzero counts keeps zeros written here out of the map, and put(k, 0) on an
		// absent key changes nothing; this is returned for chaining.
		if ( count     != 0     ) {
			map.put(key, count);
		} else {
			map.remove( key );
		}
		return this;
	}
		public MapOfCounts<K> max(K key,int count) {
		// With 3 stored, max(k, 5) stores 5 and max(k, 2) keeps 3; on an absent key max(k, -2)
		// compares with 0 and leaves the key absent.
		return put( key, Math.max(get(key), count) );
	}
		public MapOfCounts<K> max(MapOfCounts<? extends K> other) {
		// Only keys present in other are touched; a null value in other fails when unboxed to int.
		for ( Entry<? extends K,Integer> entry : other ) {
			max( 
					entry.getKey(),
					entry.getValue()
				);
		}
		return this;
	}
		public MapOfCounts<K> add(K key,int count) {
		// Plain int addition, so overflow wraps without error; adding -3 to a stored 3 gives 0 and
		// deletes the key.
		return put( key, get(key)+count );
	}
		public MapOfCounts<K> add(MapOfCounts<? extends K> other) {
		for ( Entry<? extends K,Integer> entry : other ) {
			add( 
					entry.getKey(),
					entry.getValue()
				);
		}
		return this;
	}
		
	
	public MapOfCounts<K> add(
			int factor,
			MapOfCounts<? extends K> other
			) {
		for ( Entry<? extends K,Integer> entry : other ) {
			// Each count of other is scaled first, so factor 2 with 3 stored for k in other adds 6
			// to k here.
			add( 
					entry.getKey(),
					factor*entry.getValue()
				);
		}
		return this;
	}
	
	
	
		
	public MapOfCounts<K> sub(K key,int count) {
		// Subtracting 5 from an absent key stores -5, so counts can go negative.
		return put( key, get(key)-count );
	}
		public MapOfCounts<K> sub(MapOfCounts<? extends K> other) {
		for ( Entry<? extends K,Integer> entry : other ) {
			sub( 
					entry.getKey(),
					entry.getValue()
				);
		}
		return this;
	}
		public MapOfCounts<K> sub(
			int factor,
			MapOfCounts<? extends K> other
			) {
		for ( Entry<? extends K,Integer> entry : other ) {
			// factor times the value is subtracted, so sub(-1, other) acts like add(other).
			sub( 
					entry.getKey(),
					factor*entry.getValue()
				);
		}
		return this;
	}
		public MapOfCounts<K> mult(K key,int factor) {
		// An absent key stays absent because 0 times any factor is 0, and factor 0 deletes the
		// key.
		return put( key , get(key)*factor );
	}
		public MapOfCounts<K> mult(MapOfCounts<? extends K> other) {
		// Keys found only in this map keep their counts; only keys of other are multiplied.
		for ( Entry<? extends K,Integer> entry : other ) {
			mult( 
					entry.getKey(),
					entry.getValue()
				);
		}
		return this;
	}
		public MapOfCounts<K> div(K key,int count) {
		// Integer division truncates toward zero, so 7/2 stores 3 and 1/2 stores 0, deleting the
		// key; count 0 throws ArithmeticException even for an absent key.
		return put( key, get(key)/count );
	}
		public MapOfCounts<K> div(MapOfCounts<? extends K> other) {
		// Other's counts serve as divisors, so a zero value in other throws.
		for ( Entry<? extends K,Integer> entry : other ) {
			div( 
					entry.getKey(),
					entry.getValue()
				);
		}
		return this;
	}
	
	
	
		public Map<K,Integer> asMap() {
		// Returns the backing map itself; writes to it skip put's zero removal.
		return map;
	}
	
	/**
	 * Iterate over the elements.
	 */
		public Iterator<Entry<K,Integer>> iterator() {
		return map.entrySet().iterator();
	}
	
	
		public Map<K,Double> asFrequencies() {
		Map<K,Double> result = new LinkedHashMap<K, Double>( map.size() );
										// Summed in a long so that many large counts do not
										// overflow the total.
										long total = 0;
		for ( K key : map.keySet() ) {
			total += get( key );
		}
		double dTotal = total;
		// Counts 1 and 3 give total 4 and shares 0.25 and 0.75; if the counts sum to 0, each share
		// becomes NaN or an infinity from double division.
		for ( K key : map.keySet() ) {
			result.put( 
						key, 
						get(key)/dTotal 
					);
		}
		return result;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append( TEXT_1 );
		// One line per entry of key, TEXT_2, value and a newline, in the map's iteration order.
		for ( Entry<K,Integer> entry : map.entrySet() ) {
			buffer.append(
							  entry.getKey() + TEXT_2 + entry.getValue() + "\n"  
						);
		}
		buffer.append( TEXT_3 );
		
		return buffer.toString();
	}

}
