/*
 * Holds two values of independent types and supplies helpers that build pairs, zip two iterators
 * and split maps, collections and lists of pairs into their left or right halves. The splitting
 * helpers pass the source to MappedCollections with a Mapper that picks one side of each pair.
 * Equality and hashing depend on both values, with null handled on each side. For serialization,
 * writeReplace emits a PairValue, and the public no-argument constructor with restoreState
 * rebuilds a Pair from one.
 */
package com.zalvevio.api.base.math.misc;

import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.PairValue;

import java.io.ObjectStreamException;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Pair<L,R> implements Replaceable {
    private static final String[] TEXTS = { decode(""), decode("") };

    // texts are stored scrambled and unscrambled when the class loads
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 76;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    public static <L,R> Pair<L,R> of(L left, R right) {
        return new Pair<L,R>(left, right);
    }

    public static <L,R> Iterator<Pair<L,R>> iteratorOfPairs(
        final Iterator<L> left,
        final Iterator<R> right) {
        // hasNext is true only while both sources have elements, so extra elements of the longer
        // source are never read. remove acts on both sources, so both must support it.
        return new Iterator<Pair<L,R>>() {
            public boolean hasNext() {
                return (left.hasNext()) && (right.hasNext());
            }
            public Pair<L,R> next() {
                return Pair.of(left.next(), right.next());
            }
            public void remove() {
                left.remove();
                right.remove();
            }
        };
    }

    public static <K,L,R> Map<K,L> createLeftMap(final Map<K,Pair<L,R>> mapToPairs) {
        // Each value is read from mapToPairs by key when requested; a key mapped to a null pair
        // throws NullPointerException at p.left.
        return MappedCollections.createMap(
            mapToPairs.keySet(),
            new Mapper<K,L> () {
                public L getMappingOf(K k) {
                    Pair<L,R> p = mapToPairs.get(k);
                    return p.left;
                }
            }
        );
    }

    public static <K,L,R> Map<K,R> createRightMap(final Map<K,Pair<L,R>> mapToPairs) {
        // Same as createLeftMap but picks the right value, with the same failure on a null pair.
        return MappedCollections.createMap(
            mapToPairs.keySet(),
            new Mapper<K,R> () {
                public R getMappingOf(K k) {
                    Pair<L,R> p = mapToPairs.get(k);
                    return p.right;
                }
            }
        );
    }

    public static <L,R> Collection<L> getLeftCollection(Collection<Pair<L,R>> from) {
        // The four getters from here on differ only in the source type (collection or list) and
        // the side the Mapper returns.
        return MappedCollections.oneWayMappedCollection(from, new Mapper<Pair<L,R>,L>() {
            public L getMappingOf(Pair<L,R> in) {
                return in.left;
            }
        });
    }

    public static <L,R> Collection<R> getRightCollection(Collection<Pair<L,R>> from) {
        return MappedCollections.oneWayMappedCollection(from, new Mapper<Pair<L,R>,R>() {
            public R getMappingOf(Pair<L,R> in) {
                return in.right;
            }
        });
    }

    public static <L,R> List<L> getLeftList(List<Pair<L,R>> from) {
        return MappedCollections.oneWayMappedList(from, new Mapper<Pair<L,R>,L>() {
            public L getMappingOf(Pair<L,R> in) {
                return in.left;
            }
        });
    }

    public static <L,R> List<R> getRightList(List<Pair<L,R>> from) {
        return MappedCollections.oneWayMappedList(from, new Mapper<Pair<L,R>,R>() {
            public R getMappingOf(Pair<L,R> in) {
                return in.right;
            }
        });
    }

    public static <L,R> Pair<List<L>,List<R>> getPairOfLists(List<Pair<L,R>> from) {
        // Both lists are built from the same source, so each element position gives the two halves
        // of one pair.
        return Pair.of(getLeftList(from), getRightList(from));
    }

    public static <L extends Comparable<? super L>,R> Comparator<Pair<L,R>> leftComparator() {
        return new Comparator<Pair<L,R>>() {
            // Only the left values are compared, so pairs with equal lefts compare as 0 whatever
            // their rights, and a null left throws NullPointerException.
            public int compare(Pair<L,R> p1, Pair<L,R> p2) {
                return p1.left.compareTo(p2.left);
            }
        };
    }

    public static <L,R extends Comparable<? super R>> Comparator<Pair<L,R>> rightComparator() {
        return new Comparator<Pair<L,R>>() {
            public int compare(Pair<L,R> p1, Pair<L,R> p2) {
                // Orders by right values only; a null right throws NullPointerException.
                return p1.right.compareTo(p2.right);
            }
        };
    }

    /**
     * Instances come from of; the public no-argument constructor exists only for restoreState.
     */
    private Pair(L left, R right) {
        super();
        this.left = left;
        this.right = right;
    }
    public L left() { return left; }
    public R right() { return right; }

    /**
     * Null values are printed as "null" by string concatenation.
     */
    public String toString() { return TEXTS[0]+left+TEXTS[1]+right+""; }

    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Pair)) return false;
        // instanceof cannot check type arguments, so any two Pairs with equal contents are equal
        // whatever their declared types.
        Pair<?,?> P = (Pair<?,?>)obj;
        return (
            ((left == null) ? (P.left == null) : (left.equals(P.left)))
            &&
            ((right == null) ? (P.right == null) : (right.equals(P.right)))
        );
    }

    public int hashCode() {
        // With both values null the hash is 31 * (31 * 19) = 18259; null sides count as 0,
        // matching the null handling in equals.
        return 31*(31*19+((left==null)?0:left.hashCode())) + ((right==null)?0:right.hashCode());
    }

    private L left;
    private R right;

    /* Replaceable */
    public Pair() {}
    public void restoreState(Object in) throws ObjectStreamException {
        // Any argument that is not a PairValue throws ClassCastException; the casts to L and R are
        // unchecked.
        PairValue ps = (PairValue) in;
        left = (L) ps.left;
        right = (R) ps.right;
    }
    public Object writeReplace() throws ObjectStreamException {
        // Serialization writes this PairValue in place of the Pair, carrying the same two
        // references.
        PairValue ps = new PairValue();
        ps.left = left;
        ps.right = right;
        return ps;
    }
}
