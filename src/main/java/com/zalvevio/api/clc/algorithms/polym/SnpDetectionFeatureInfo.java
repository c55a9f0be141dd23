/*
 * Holds the result of an SNP detection as a map from a byte key to a list of bytes, on top of the
 * polymorphism detection state inherited from the superclass. Equality, hashing and text output
 * each combine a superclass helper with this map. For Java serialization, writeReplace stores the
 * state in a SnpFeatureInfoValue2. restoreState fills an instance back from either a
 * SnpFeatureInfoValue2 or a SnpFeatureInfoValue.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.SnpFeatureInfoValue;
import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.SnpFeatureInfoValue2;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SnpDetectionFeatureInfo  extends PolymorphismDetectionFeatureInfo
{
    /**
     * The reference is final but the contents are mutable: clear empties the map and restoreState
     * adds entries to it. hasAminoAcidChange compares each key with the elements of its list.
     */
    public final Map<Byte, List<Byte>> aminoAcidChanges;

    /**
     * Both entries are set once in the static block. toString uses them as literal text between
     * the parts it joins.
     */
    private static final String[] lookupStrings;

    static {
        final String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        lookupStrings = strings;
    }

    // Removes the XOR masking from a string constant.
    private static String decode (final String s) {
        // The key cycles with the position modulo 5, so index 7 uses the key for 7 % 5 = 2, which
        // is 58. Because XOR is its own inverse, applying the same keys again gives back the
        // input.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one instance, so they can be compared with ==.
        return new String(chars).intern();
    }

    public SnpDetectionFeatureInfo () {
        super();
        this.aminoAcidChanges = new HashMap<Byte, List<Byte>>();
    }

    @Override
    public void clear () {
        // Clears the inherited state first, then this class's map.
        super.clear();
        this.aminoAcidChanges.clear();
    }

    @Override
    public boolean equals (final Object object) {
        // The class is final, so instanceof accepts only this exact type. List equality inside the
        // map depends on element order.
        return object == this || (object instanceof SnpDetectionFeatureInfo && super.equalsPolymorphismDetectionFeatureInfo((SnpDetectionFeatureInfo)object) && this.aminoAcidChanges.equals(((SnpDetectionFeatureInfo)object).aminoAcidChanges));
    }

    @Override
    public int hashCode () {
        // Uses the same two parts that equals compares, so equal objects get equal hashes.
        return 31 * super.hashCodePolymorphismDetectionFeatureInfo() + this.aminoAcidChanges.hashCode();
    }

    @Override
    public String toString () {
        return lookupStrings[1] + super.toStringPolymorphismDetectionFeatureInfo() + lookupStrings[0] + this.aminoAcidChanges;
    }

    /**
     * Returns true as soon as any list holds a byte whose value differs from its key. For example,
     * key 5 with [5, 7] gives true, while key 5 with [5, 5] or with an empty list moves on to the
     * next entry. An empty map gives false.
     */
    public boolean hasAminoAcidChange () {
        final Iterator<Map.Entry<Byte, List<Byte>>> iterator = this.aminoAcidChanges.entrySet().iterator();
    entries:
        while (iterator.hasNext()) {
            final Map.Entry<Byte, List<Byte>> next = iterator.next();
            final Iterator<Byte> iterator2 = next.getValue().iterator();
            while (true) {
                while (iterator2.hasNext()) {
                    if (!iterator2.next().equals(next.getKey())) {
                        return true;
                    }
                }
                // When a list runs out without a differing value, this jumps to the next map
                // entry.
                continue entries;
            }
        }
        return false;
    }

    /**
     * Adds to the current map without clearing it first, so a key that is already present is
     * overwritten. Any input that is not a SnpFeatureInfoValue2 is cast to SnpFeatureInfoValue,
     * and the cast throws if the type is wrong.
     */
    public void restoreState (final Object o) throws ObjectStreamException {
        if (o instanceof SnpFeatureInfoValue2) {
            final SnpFeatureInfoValue2 snpFeatureInfoValue2 = (SnpFeatureInfoValue2)o;
            super.restoreStatePolymorphismDetectionFeatureInfo(snpFeatureInfoValue2);
            // putAll copies only the mappings, so the lists themselves are shared with the source
            // object.
            this.aminoAcidChanges.putAll(snpFeatureInfoValue2.aminoChanges);
            return;
        }
        final SnpFeatureInfoValue snpFeatureInfoValue = (SnpFeatureInfoValue)o;
        super.restoreStatePolymorphismDetectionFeatureInfo(snpFeatureInfoValue);
        final Iterator<Byte> iterator = ((Set<Byte>)(Set)snpFeatureInfoValue.aminoChanges.keySet()).iterator();
        while (iterator.hasNext()) {
            final Byte byteValue = iterator.next();
            // Each list is copied into a new ArrayList through raw-type casts.
            this.aminoAcidChanges.put(byteValue, new ArrayList<Byte>((Collection)snpFeatureInfoValue.aminoChanges.get(byteValue)));
        }
    }

    /**
     * Serialization hook that writes a SnpFeatureInfoValue2 in place of this object. The new
     * HashMap is a shallow copy, so the lists are shared.
     */
    public Object writeReplace () throws ObjectStreamException {
        final SnpFeatureInfoValue2 snpFeatureInfoValue2 = new SnpFeatureInfoValue2();
        super.writeReplacePolymorphismDetectionFeatureInfo(snpFeatureInfoValue2);
        snpFeatureInfoValue2.aminoChanges = new HashMap<Byte, List<Byte>>(this.aminoAcidChanges);
        return snpFeatureInfoValue2;
    }
}
