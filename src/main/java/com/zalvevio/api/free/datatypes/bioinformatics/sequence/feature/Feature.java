/*
 * Holds one annotated span of a sequence: a name, a type string, a Region, and an ordered list of
 * qualifiers kept as two parallel lists in which a key may repeat. The qualifier methods work by
 * scanning the key list and touching the value list at the same index. toString and fromString
 * give a tab-separated text form whose escaping lets key and value strings survive the round trip.
 * writeReplace and restoreState exchange the fields with FeatureValue objects, and reading also
 * accepts two lean stored forms. getReverse and getFeatureWithRegion return copies and leave this
 * feature unchanged.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.clc.io.parser.GBFeatureLocationParser;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.feature.FeatureValue;
import com.zalvevio.data.bioinformatics.sequences.feature.LeanFeatureValue;
import com.zalvevio.data.bioinformatics.sequences.feature.LeanSimpleFeatureValue;

import java.io.ObjectStreamException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An annotated region of a sequence: a name, a type (see {@link FeatureTypes}), a region and
 * qualifiers (key/value annotations; a key may occur more than once).
 */
public class Feature implements Replaceable {

    private static final long serialVersionUID = -2113516744389815472L;

    private String name;
    private String type;
    private Region region;
    /**
     * Parallel lists: the value at an index belongs to the key at the same index, and every
     * mutator keeps their sizes equal.
     */
    private List<String> keys = new ArrayList<String>(2);
    private List<Object> values = new ArrayList<Object>(2);

    public Feature() {
    }

    public Feature(String name, Region region) {
        this(name, region, FeatureTypes.MISC_FEATURE);
    }

    public Feature(String name, Region region, String type) {
        this.name = name;
        this.region = region;
        this.type = type;
    }

    /** Copy constructor. */
    public Feature(Feature source) {
        // The qualifier lists are new, so changing the copy's qualifiers leaves the source
        // untouched; the region and the value objects themselves are shared.
        this(source.name, source.region, source.type);
        keys.addAll(source.keys);
        values.addAll(source.values);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Feature createObject() {
        return new Feature(this);
    }

    /** A copy of this feature placed at the region. */
    public Feature getFeatureWithRegion(Region region) {
        Feature f = new Feature(this);
        f.region = region;
        return f;
    }

    /** This feature as it lies on the reverse complement of a sequence of the given length. */
    public Feature getReverse(int sequenceLength) {
        List<Interval> list = new ArrayList<Interval>();
        // Intervals are walked from last to first, so the last interval becomes the first of the
        // reversed region.
        for (int i = region.numIntervals() - 1; i >= 0; i--) {
            Interval iv = region.getIntervalAt(i);
            Region.Strand strand = iv.getStrand() == Region.STRAND_PLUS ? Region.STRAND_MINUS
                    : iv.getStrand() == Region.STRAND_MINUS ? Region.STRAND_PLUS : iv.getStrand();
            // Each position p maps to sequenceLength - p, with max and min swapped to keep min <=
            // max. With length 100, a last position 20..20 becomes a first position 80..80, and a
            // first position 10..10 becomes a last position 90..90. Plus and minus strands swap;
            // other strands stay as they are.
            list.add(iv.getInterval(iv.getLastPos().getPositionWithNewEnds(sequenceLength - iv.getLastPos().getMax(), sequenceLength - iv.getLastPos().getMin()),
                    iv.getFirstPos().getPositionWithNewEnds(sequenceLength - iv.getFirstPos().getMax(), sequenceLength - iv.getFirstPos().getMin()), strand));
        }
        return getFeatureWithRegion(new Region(list, region.isOrder()));
    }

    public void addAnnotation(String key, Object value) {
        keys.add(key);
        values.add(value);
    }

    /** Replaces all values of the key by the one given. */
    public void setAnnotation(String key, Object value) {
        // Removing first drops every earlier value of the key; the new value is appended at the
        // end of the order.
        removeAnnotation(key);
        addAnnotation(key, value);
    }

    /** All values of the key, or null if it has none. */
    public Object[] getAnnotation(String key) {
        List<Object> found = new ArrayList<Object>();
        for (int i = 0; i < keys.size(); i++)
            if (keys.get(i).equals(key))
                found.add(values.get(i));
        // Returns null rather than an empty array when the key is absent.
        return found.isEmpty() ? null : found.toArray();
    }

    public Object getFirstAnnotation(String key) {
        // Keys are compared with equals, so the first value added under the key is returned.
        int i = keys.indexOf(key);
        return i < 0 ? null : values.get(i);
    }

    public boolean hasAnnotation(String key) {
        return keys.contains(key);
    }

    public void removeAnnotation(String key) {
        // Walks backwards so that removing an entry does not shift the indices still to be
        // checked.
        for (int i = keys.size() - 1; i >= 0; i--)
            if (keys.get(i).equals(key)) {
                keys.remove(i);
                values.remove(i);
            }
    }

    public int getAnnotationCount() {
        return keys.size();
    }

    /** The qualifiers in their order, as {@link ClcKeyValue}s. */
    public Iterator<ClcKeyValue> getAnnotationIterator() {
        // Copies of both lists are iterated, so changes to the feature after this call do not
        // disturb the iteration.
        final Iterator<String> k = new ArrayList<String>(keys).iterator();
        final Iterator<Object> v = new ArrayList<Object>(values).iterator();
        return new Iterator<ClcKeyValue>() {
            public boolean hasNext() {
                return k.hasNext();
            }

            public ClcKeyValue next() {
                return new ClcKeyValue(k.next(), v.next());
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public long getEstimatedSizeInBytes() {
        // A rough estimate: a fixed cost per object, per interval and per qualifier, plus two
        // bytes per character of the name and of String values, and 16 bytes for any other value.
        long size = 64 + 48L * (region == null ? 0 : region.numIntervals()) + 24L * keys.size();
        if (name != null)
            size += 2L * name.length();
        for (Object v : values)
            size += v instanceof String ? 2L * ((String) v).length() : 16;
        return size;
    }

    /** Tab separated: type, name, GenBank location, then key=value pairs. Read back by {@link #fromString}. */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A null type or name is written as an empty field and comes back from fromString as an
        // empty string; a null region comes back as null.
        sb.append(escape(type)).append('\t').append(escape(name)).append('\t').append(region == null ? "" : region.getGBString(false));
        for (int i = 0; i < keys.size(); i++)
            sb.append('\t').append(escape(keys.get(i))).append('=').append(escape(String.valueOf(values.get(i))));
        return sb.toString();
    }

    public static Feature fromString(String s) throws ParseException {
        // The -1 limit keeps trailing empty fields, so an empty name or last field is not dropped.
        String[] parts = s.split("\t", -1);
        if (parts.length < 3)
            throw new ParseException("Not a feature: " + s, 0);
        Feature f = new Feature(unescape(parts[1]), parts[2].isEmpty() ? null : GBFeatureLocationParser.parse(parts[2]), unescape(parts[0]));
        for (int i = 3; i < parts.length; i++) {
            // The first '=' splits key from value; escape turns every '=' inside a key or value
            // into \e, so this split is unambiguous.
            int eq = parts[i].indexOf('=');
            if (eq < 0)
                throw new ParseException("Not a qualifier: " + parts[i], 0);
            f.addAnnotation(unescape(parts[i].substring(0, eq)), unescape(parts[i].substring(eq + 1)));
        }
        return f;
    }

    private static String escape(String s) {
        if (s == null)
            return "";
        // Backslashes are escaped first; doing them after the other replacements would double the
        // backslashes those replacements add.
        return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("=", "\\e");
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash as the last character is kept literally; any other escaped character,
            // such as a second backslash, is appended as itself.
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'e' ? '=' : n);
            } else
                sb.append(c);
        }
        return sb.toString();
    }

    public Object writeReplace() throws ObjectStreamException {
        FeatureValue value = new FeatureValue();
        value.name = name;
        value.type = type;
        value.region = region;
        value.keys = keys.toArray(new String[keys.size()]);
        value.values = values.toArray();
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // Starts from empty qualifier lists, so the restored state replaces whatever the object
        // held instead of adding to it.
        keys = new ArrayList<String>();
        values = new ArrayList<Object>();
        if (state instanceof LeanSimpleFeatureValue) {
            LeanSimpleFeatureValue v = (LeanSimpleFeatureValue) state;
            name = v.name;
            type = v.type;
            // The lean simple form carries no qualifiers; strand -1 becomes minus, 1 becomes plus,
            // and any other value becomes undefined.
            region = new Region(v.start, v.end, v.strand == -1 ? Region.STRAND_MINUS : v.strand == 1 ? Region.STRAND_PLUS : Region.STRAND_UNDEFINED);
            return;
        }
        // A lean full value wraps a FeatureValue, which is unpacked; any other state is cast to
        // FeatureValue directly.
        FeatureValue v = state instanceof LeanFeatureValue ? ((LeanFeatureValue) state).value : (FeatureValue) state;
        name = v.name;
        type = v.type;
        region = v.region;
        // Keys and values are paired by index; a null keys array leaves the feature without
        // qualifiers.
        if (v.keys != null)
            for (int i = 0; i < v.keys.length; i++)
                addAnnotation(v.keys[i], v.values[i]);
    }
}
