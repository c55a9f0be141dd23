/*
 * Holds a sequence in memory as a byte array of symbol indexes with a separate length, a list of
 * features and a linearity flag, and implements reading, editing and feature queries on top of
 * them. The array may be longer than length after appends, so readers bound themselves by length
 * and copy out only that part. An edit of a range first rebuilds the symbols, then moves or drops
 * the features behind it through shiftFeatures, then calls symbolsChanged, which marks the object
 * dirty and fires an event only when the object is a Sequence. Feature edits end in
 * featuresChanged the same way. Subclasses supply the alphabet, which turns symbols into
 * characters and residues.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.util.iterator.AbstractMappedByteArrayIterator;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.ByteArrayIterator;
import com.zalvevio.api.base.util.iterator.ReverseByteArrayIterator;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceImplTool;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The symbols and features of a sequence held in memory: the common part of the full and the
 * lean sequences. Positions are 0-based, ranges [start,end).
 */
abstract class AbstractBasicSequenceImpl extends AbstractClcObject implements BasicSequence {

    private static final long serialVersionUID = 1L;

    /**
     * Spare capacity may follow the first length bytes after appendSymbols; bytes past length
     * carry no meaning.
     */
    protected byte[] symbols = new byte[0];
    protected int length;
    protected List<Feature> features = new ArrayList<Feature>();
    protected boolean linear = true;

    protected AbstractBasicSequenceImpl() {
    }

    protected AbstractBasicSequenceImpl(String name, byte[] symbols) {
        setName_withoutNotification(name);
        this.symbols = symbols;
        this.length = symbols.length;
    }

    public abstract Alphabet getAlphabet();

    public String getAlphabetType() {
        return getAlphabet().getType();
    }

    public boolean isAnonymous() {
        return getName() == null || getName().length() == 0;
    }

    public int getLength() {
        return length;
    }

    public boolean isLinear() {
        return linear;
    }

    /** The symbols, trimmed to the length. */
    protected byte[] symbolArray() {
        // Shrinks the array in place so callers get it without spare capacity; the result is the
        // field itself, not a copy.
        if (symbols.length != length)
            symbols = Arrays.copyOf(symbols, length);
        return symbols;
    }

    public byte[] getSymbols() {
        // A trimmed copy, so callers can change it without touching this sequence.
        return Arrays.copyOf(symbols, length);
    }

    public byte[] getSymbols(int start, int end) {
        // Checks against length, not the array size, so spare capacity is never read here.
        if (start < 0 || end > length || start > end)
            throw new IndexOutOfBoundsException("[" + start + "," + end + ") of " + length);
        return Arrays.copyOfRange(symbols, start, end);
    }

    public byte[] getSymbols(Region region) {
        return BasicSequenceImplTool.getSymbols(this, region);
    }

    public int fillSymbols(int start, byte[] buffer) {
        // Clamps the count to both the buffer and what is left; length 10, start 7 and a buffer of
        // 5 give 3 bytes.
        int n = Math.max(0, Math.min(buffer.length, length - start));
        System.arraycopy(symbols, start, buffer, 0, n);
        return n;
    }

    public String getString() {
        // Converts only the first length symbols, leaving out spare capacity.
        return new String(getAlphabet().getCharNames(symbols, 0, length));
    }

    public byte getSymbolIndexAt(int pos) {
        if (pos < 0 || pos >= length)
            throw new IndexOutOfBoundsException(pos + " of " + length);
        return symbols[pos];
    }

    public byte getResidueIndexAt(int pos) {
        return getAlphabet().getResidueIndex(getSymbolIndexAt(pos));
    }

    public BulkByteIterator getSymbolIterator() {
        return new ByteArrayIterator(symbols, 0, length);
    }

    public BulkByteIterator getSymbolIterator(int start, int end) {
        return new ByteArrayIterator(symbols, start, end);
    }

    public BulkByteIterator getReverseSymbolIterator() {
        // Reverses a trimmed copy, so later edits don't show in the iterator.
        return new ReverseByteArrayIterator(getSymbols());
    }

    public BulkByteIterator getResidueIterator() {
        return getResidueIterator(0, length);
    }

    public BulkByteIterator getResidueIterator(int start, int end) {
        final Alphabet alphabet = getAlphabet();
        // Maps each symbol of a copied range to its residue index; the range is checked by
        // getSymbols.
        AbstractMappedByteArrayIterator it = new AbstractMappedByteArrayIterator(getSymbols(start, end)) {
            protected byte map(byte symbol) {
                return alphabet.getResidueIndex(symbol);
            }
        };
        return it;
    }

    // ---------------------------------------------------------------- editing symbols

    public void replaceSymbols(byte[] residues, int start, int end) {
        // Rebuilds the array with no spare capacity. With length 10, start 2, end 5 and one
        // inserted byte the new length is 8: bytes 0..1 stay, the new byte goes to 2, and old 5..9
        // move to 3..7.
        final int deleteLength = end - start;
        byte[] n = new byte[length - deleteLength + residues.length];
        System.arraycopy(symbols, 0, n, 0, start);
        System.arraycopy(residues, 0, n, start, residues.length);
        System.arraycopy(symbols, start + deleteLength, n, start + residues.length, length - start - deleteLength);
        symbols = n;
        length = n.length;
        // Features move before the event fires, so listeners see symbols and features in
        // agreement.
        shiftFeatures(start, deleteLength, residues.length);
        symbolsChanged(start, start + deleteLength, start + residues.length);
    }

    public void appendSymbol(byte symbol) {
        appendSymbols(new byte[]{symbol});
    }

    public void appendSymbols(byte[] added) {
        // Grows to the larger of the needed size and twice the capacity; capacity 8 with length 8
        // plus one byte becomes 16, so repeated appends copy rarely.
        if (length + added.length > symbols.length)
            symbols = Arrays.copyOf(symbols, Math.max(length + added.length, symbols.length * 2));
        System.arraycopy(added, 0, symbols, length, added.length);
        length += added.length;
        // Reported as an insertion at the old length: start and old end are equal.
        symbolsChanged(length - added.length, length - added.length, length);
    }

    public void replaceSymbol(byte symbol, int pos) {
        // Called only for its bounds check, which throws IndexOutOfBoundsException outside
        // [0,length).
        getSymbolIndexAt(pos);
        symbols[pos] = symbol;
        // Length is unchanged, so features are left alone.
        symbolsChanged(pos, pos + 1, pos + 1);
    }

    public void insertSymbols(byte[] inserted, int pos) {
        replaceSymbols(inserted, pos, pos);
    }

    /** Deletes the symbols start..end, both included. */
    public void deleteSymbols(int start, int end) {
        // Turns the inclusive end into an exclusive one; deleteSymbols(3,3) removes one symbol.
        replaceSymbols(new byte[0], start, end + 1);
    }

    public void removeAllSymbols() {
        int old = length;
        symbols = new byte[0];
        length = 0;
        // Features are cleared without a featuresChanged event; only the residue event fires.
        features.clear();
        symbolsChanged(0, old, 0);
    }

    /** Moves the features behind an edit at the start that replaced deleted symbols by inserted ones; drops those inside. */
    private void shiftFeatures(int start, int deleted, int inserted) {
        int shift = inserted - deleted;
        // Returns early only when nothing was deleted or inserted.
        if (shift == 0 && deleted == 0)
            return;
        List<Feature> kept = new ArrayList<Feature>();
        for (Feature f : features) {
            Region r = f.getRegion();
            // Uses the widest bounds of the region: the minimum of its first position and the
            // maximum of its last.
            int first = r.getFirstPos().getMin(), last = r.getLastPos().getMax();
            // With start 10, deleted 3 and inserted 1 the shift is -2: a feature at 5..8 stays,
            // one at 20..25 moves to 18..23, and one at 9..11 overlaps the edit and is dropped.
            if (last <= start)
                kept.add(f);
            else if (first >= start + deleted) {
                f.setRegion(r.getShifted(shift));
                kept.add(f);
            }
        }
        // The list is replaced, so a view taken from getFeatures before the edit keeps showing the
        // old list; moved or dropped features fire no featuresChanged event.
        features = kept;
    }

    protected void symbolsChanged(int start, int oldEnd, int newEnd) {
        setDirty(true);
        // Only Sequence instances fire the event; other subclasses are just marked dirty.
        if (this instanceof com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence)
            fireEvent(new SequenceResiduesReplacedEvent((com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence) this, start, oldEnd, newEnd));
    }

    // ---------------------------------------------------------------- features

    public List<Feature> getFeatures() {
        // A read-only view of the live list, until an edit replaces that list.
        return Collections.unmodifiableList(features);
    }

    public Set<String> getFeatureTypes() {
        // Keeps first-seen order and lists each type once.
        Set<String> types = new LinkedHashSet<String>();
        collectFeatureTypes(types);
        return types;
    }

    public void collectFeatureTypes(Set<String> collected) {
        for (Feature f : features)
            collected.add(f.getType());
    }

    public int getFeatureCount() {
        return features.size();
    }

    public int getFeatureCount(String type) {
        return count(getFeatureIterator(type));
    }

    public int getFeatureCount(String type, int start, int end) {
        return count(getFeatureIterator(type, start, end));
    }

    public int getFeatureCount(Set<String> types, int start, int end) {
        return count(getFeatureIterator(types, start, end));
    }

    private static int count(Iterator<Feature> it) {
        int n = 0;
        // Exhausts the iterator just to count; each call builds a fresh filtered list.
        for (; it.hasNext(); it.next())
            n++;
        return n;
    }

    public Iterator<Feature> getFeatureIterator() {
        // Iterates a snapshot, so features can be added or removed while iterating.
        return new ArrayList<Feature>(features).iterator();
    }

    public Iterator<Feature> getFeatureIterator(String type) {
        // A null type selects every type; the range 0 to Integer.MAX_VALUE sets no upper position
        // bound.
        return select(type == null ? null : Collections.singleton(type), 0, Integer.MAX_VALUE);
    }

    public Iterator<Feature> getFeatureIterator(String type, int start, int end) {
        return select(type == null ? null : Collections.singleton(type), start, end);
    }

    public Iterator<Feature> getFeatureIterator(Set<String> types, int start, int end) {
        return select(types, start, end);
    }

    /** The features overlapping [start,end); flags are not used. */
    public Iterator<Feature> getFeatureIterator(int start, int end, int flags) {
        return select(null, start, end);
    }

    public Iterator<Feature> getFeatureIterator(Set<String> types, int start, int end, int flags) {
        return select(types, start, end);
    }

    private Iterator<Feature> select(Set<String> types, int start, int end) {
        List<Feature> list = new ArrayList<Feature>();
        for (Feature f : features) {
            if (types != null && !types.contains(f.getType()))
                continue;
            Region r = f.getRegion();
            // Skips a feature lying wholly before start or starting at or after end, except that
            // an empty query keeps features covering that point. Query [10,20) drops one ending at
            // 9 and one starting at 20; query [10,10) keeps one starting at 10, which the plain
            // test would drop. Features without a region always pass.
            if (r != null && (r.getLastPos().getMax() < start || r.getFirstPos().getMin() >= end)
                    && !(start == end && r.getFirstPos().getMin() <= start && start <= r.getLastPos().getMax()))
                continue;
            list.add(f);
        }
        return list.iterator();
    }

    /** The features of the type ordered by their start. */
    public Iterator<Feature> getSortedIterator(String type) {
        List<Feature> list = new ArrayList<Feature>();
        for (Iterator<Feature> it = getFeatureIterator(type); it.hasNext(); )
            list.add(it.next());
        // Collections.sort is stable, so features with the same start keep their list order.
        Collections.sort(list, new Comparator<Feature>() {
            public int compare(Feature a, Feature b) {
                return Integer.compare(a.getRegion().getFirstPos().getMin(), b.getRegion().getFirstPos().getMin());
            }
        });
        return list.iterator();
    }

    public void addFeature(Feature f) {
        // No duplicate check; the same feature can be added twice.
        features.add(f);
        featuresChanged();
    }

    public void addFeatures(List<Feature> list) {
        features.addAll(list);
        featuresChanged();
    }

    public boolean removeFeature(Feature f) {
        // Removes only the first match by equals.
        boolean removed = features.remove(f);
        if (removed)
            featuresChanged();
        return removed;
    }

    public boolean removeFeatures(List<Feature> list) {
        boolean removed = features.removeAll(list);
        if (removed)
            featuresChanged();
        return removed;
    }

    public List<Feature> removeFeatureType(String type) {
        List<Feature> removed = new ArrayList<Feature>();
        for (Iterator<Feature> it = features.iterator(); it.hasNext(); ) {
            Feature f = it.next();
            // Null-safe match, so a null type removes the features whose type is null.
            if (f.getType() == null ? type == null : f.getType().equals(type)) {
                removed.add(f);
                it.remove();
            }
        }
        if (!removed.isEmpty())
            featuresChanged();
        return removed;
    }

    public boolean removeAllFeatures() {
        boolean any = !features.isEmpty();
        features.clear();
        if (any)
            featuresChanged();
        return any;
    }

    protected void featuresChanged() {
        setDirty(true);
        if (this instanceof com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence)
            fireEvent(new SequenceFeatureChangedEvent((com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence) this));
    }

    // ---------------------------------------------------------------- annotations

    public Map<Object, Object> getAnnotations() {
        // Builds a new map in the order of the key iterator; changing it does not change the
        // annotations.
        Map<Object, Object> map = new LinkedHashMap<Object, Object>();
        for (Iterator<Object> it = getAnnotationKeyIterator(); it.hasNext(); ) {
            Object key = it.next();
            map.put(key, getAnnotation(key));
        }
        return map;
    }

    public void setAnnotationData(Map<Object, Object> map) {
        // The keys are copied first so removing annotations does not disturb the iteration.
        for (Object key : new ArrayList<Object>(getAnnotations().keySet()))
            removeAnnotation(key);
        for (Map.Entry<Object, Object> e : map.entrySet())
            addAnnotation(e.getKey(), e.getValue());
    }

    public void collectAnnotationKeys(Set<Object> collected) {
        for (Iterator<Object> it = getAnnotationKeyIterator(); it.hasNext(); )
            collected.add(it.next());
    }

    /** Copies symbols, features (as copies) and linearity into the copy. */
    protected void copySequenceFields(AbstractBasicSequenceImpl copy) {
        // getSymbols gives a trimmed copy and features are copied through createObject, so the
        // copy shares neither.
        copy.symbols = getSymbols();
        copy.length = length;
        copy.linear = linear;
        copy.features = new ArrayList<Feature>();
        for (Feature f : features)
            copy.features.add(f.createObject());
    }

    public boolean sameContentsAs(Object other) {
        if (!(other instanceof AbstractBasicSequenceImpl))
            return false;
        AbstractBasicSequenceImpl o = (AbstractBasicSequenceImpl) other;
        // Alphabets are compared by identity.
        if (o.getAlphabet() != getAlphabet() || o.length != length || o.linear != linear)
            return false;
        // Only the first length symbols count, so spare capacity does not matter.
        for (int i = 0; i < length; i++)
            if (o.symbols[i] != symbols[i])
                return false;
        if (o.features.size() != features.size())
            return false;
        // Features are compared in list order through their toString text.
        for (int i = 0; i < features.size(); i++)
            if (!features.get(i).toString().equals(o.features.get(i).toString()))
                return false;
        // The id is not part of the comparison.
        return getAnnotations().equals(o.getAnnotations()) && eq(getName(), o.getName());
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getSizeDescription() {
        // A four-symbol alphabet gives bp, any other aa; 1200 symbols in a four-symbol alphabet
        // give "1200 bp".
        return length + " " + (getAlphabet().size() == 4 ? "bp" : "aa");
    }
}
