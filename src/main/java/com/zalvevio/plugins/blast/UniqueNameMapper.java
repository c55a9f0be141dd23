/*
 * Gives each sequence passed through it a name not yet used by this mapper instance. Names are
 * compared with spaces stripped. The first sequence with a given name comes back unchanged, and
 * later ones are wrapped in a delegating view that reports a numbered variant such as name-1 or
 * name-2. The used-name set lasts as long as the mapper, so one instance must see the whole batch
 * whose names have to be distinct. Because the set is a plain HashSet, an instance needs outside
 * locking if it is shared across threads.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class UniqueNameMapper
implements Mapper<Object, BasicSequence> {
    /**
     * Holds the space-stripped original names and every generated name handed out so far; it only
     * grows and is never cleared.
     */
    final Set<String> usedNames = new HashSet<String>();

    UniqueNameMapper() {
    }

    /**
     * Strips spaces with StringTools.removeMatches, so names that differ only in those spaces map
     * to the same key.
     */
    private String removeSpaces(String string) {
        return StringTools.removeMatches(string, " ");
    }

    // Wraps the sequence so that only its name differs; everything else is delegated
    private BasicSequence createNamedSequence(final BasicSequence sequence, final String uniqueSequenceName) {
        return new BasicSequence() {
            public int fillSymbols(int n, byte[] byArray) {
                return sequence.fillSymbols(n, byArray);
            }

            // Mutating calls such as this one, addFeature and addAnnotation act on the wrapped
            // sequence, so a change made through either the view or the original is seen through
            // both.
            public void appendSymbol(byte by) {
                sequence.appendSymbol(by);
            }

            public void appendSymbols(byte[] byArray) {
                sequence.appendSymbols(byArray);
            }

            public boolean sameContentsAs(Object object) {
                return sequence.sameContentsAs(object);
            }

            public BulkByteIterator getResidueIterator(int n, int n2) {
                return sequence.getResidueIterator(n, n2);
            }

            public void addFeatures(List<Feature> list) {
                sequence.addFeatures(list);
            }

            public boolean removeAllFeatures() {
                return sequence.removeAllFeatures();
            }

            public void replaceSymbol(byte by, int n) {
                sequence.replaceSymbol(by, n);
            }

            public BulkByteIterator getSymbolIterator() {
                return sequence.getSymbolIterator();
            }

            public byte[] getSymbols(Region region) {
                return sequence.getSymbols(region);
            }

            public Map<Object, Object> getAnnotations() {
                return sequence.getAnnotations();
            }

            public int getFeatureCount(Set<String> set, int n, int n2) {
                return sequence.getFeatureCount(set, n, n2);
            }

            public Iterator<Feature> getFeatureIterator(int n, int n2, int n3) {
                return sequence.getFeatureIterator(n, n2, n3);
            }

            public BulkByteIterator getSymbolIterator(int n, int n2) {
                return sequence.getSymbolIterator(n, n2);
            }

            public List<Feature> removeFeatureType(String string) {
                return sequence.removeFeatureType(string);
            }

            public boolean isLinear() {
                return sequence.isLinear();
            }

            // Renaming goes to the wrapped sequence, yet getName on this view keeps returning the
            // unique name, so a later setName does not show through the view.
            public void setName(String string) {
                sequence.setName(string);
            }

            public void replaceSymbols(byte[] byArray, int n, int n2) {
                sequence.replaceSymbols(byArray, n, n2);
            }

            public Iterator<Feature> getFeatureIterator(String string, int n, int n2) {
                return sequence.getFeatureIterator(string, n, n2);
            }

            public Object getAnnotation(Object object) {
                return sequence.getAnnotation(object);
            }

            public boolean isAnonymous() {
                return sequence.isAnonymous();
            }

            public List<Feature> getFeatures() {
                return sequence.getFeatures();
            }

            public void insertSymbols(byte[] byArray, int n) {
                sequence.insertSymbols(byArray, n);
            }

            public void deleteSymbols(int n, int n2) {
                sequence.deleteSymbols(n, n2);
            }

            public byte[] getSymbols() {
                return sequence.getSymbols();
            }

            public int getFeatureCount() {
                return sequence.getFeatureCount();
            }

            public String getName() {
                return uniqueSequenceName;
            }

            public void addFeature(Feature feature) {
                sequence.addFeature(feature);
            }

            public Set<String> getFeatureTypes() {
                return sequence.getFeatureTypes();
            }

            public Iterator<Feature> getFeatureIterator(String string) {
                return sequence.getFeatureIterator(string);
            }

            public void removeAnnotation(Object object) {
                sequence.removeAnnotation(object);
            }

            public void collectAnnotationKeys(Set<Object> set) {
                sequence.collectAnnotationKeys(set);
            }

            public void setAnnotationData(Map<Object, Object> map) {
                sequence.setAnnotationData(map);
            }

            public BulkByteIterator getReverseSymbolIterator() {
                return sequence.getReverseSymbolIterator();
            }

            public String getAlphabetType() {
                return sequence.getAlphabetType();
            }

            public byte getSymbolIndexAt(int n) {
                return sequence.getSymbolIndexAt(n);
            }

            public byte getResidueIndexAt(int n) {
                return sequence.getResidueIndexAt(n);
            }

            public void addAnnotation(Object object, Object object2) {
                sequence.addAnnotation(object, object2);
            }

            public byte[] getSymbols(int n, int n2) {
                return sequence.getSymbols(n, n2);
            }

            public void removeAllSymbols() {
                sequence.removeAllSymbols();
            }

            public void collectFeatureTypes(Set<String> set) {
                sequence.collectFeatureTypes(set);
            }

            public int getFeatureCount(String string, int n, int n2) {
                return sequence.getFeatureCount(string, n, n2);
            }

            public Alphabet getAlphabet() {
                return sequence.getAlphabet();
            }

            public Iterator<Feature> getFeatureIterator(Set<String> set, int n, int n2, int n3) {
                return sequence.getFeatureIterator(set, n, n2, n3);
            }

            public boolean removeFeature(Feature feature) {
                return sequence.removeFeature(feature);
            }

            public String getString() {
                return sequence.getString();
            }

            public boolean hasAnnotation(Object object) {
                return sequence.hasAnnotation(object);
            }

            public BulkByteIterator getResidueIterator() {
                return sequence.getResidueIterator();
            }

            public boolean removeFeatures(List<Feature> list) {
                return sequence.removeFeatures(list);
            }

            public Iterator<Feature> getSortedIterator(String string) {
                return sequence.getSortedIterator(string);
            }

            public int getLength() {
                return sequence.getLength();
            }

            // The id comes from the wrapped sequence, so the view and the original share an id
            // while their names differ.
            public String getId() {
                return sequence.getId();
            }

            public Iterator<Feature> getFeatureIterator(Set<String> set, int n, int n2) {
                return sequence.getFeatureIterator(set, n, n2);
            }

            public Iterator<Feature> getFeatureIterator() {
                return sequence.getFeatureIterator();
            }

            public int getFeatureCount(String string) {
                return sequence.getFeatureCount(string);
            }
        };
    }

    /**
     * Returns the input itself when its space-stripped name is new, otherwise a view with the
     * first free numbered name; either way the name is then counted as used. Example: three
     * sequences named a, a, a come back named a, a-1, a-2.
     */
    @Override
    public BasicSequence getMappingOf(Object object) {
        boolean bl = Btools.flowFlag;
        BasicSequence basicSequence = (BasicSequence)object;
        String string = this.removeSpaces(basicSequence.getName());
        // Set.add returns true only for a name not yet present, so this both tests and records the
        // first occurrence in one step. That sequence keeps its original name, spaces included,
        // because only the stripped form is stored.
        if (this.usedNames.add(string)) {
            return basicSequence;
        }
        // Numbering starts at 1 and rises until a candidate is not in the set.
        long l2 = 1;
        String string2 = string;
        // Normally one trailing '|' is dropped before the '-' separator is added, so a repeated
        // gi|123| becomes gi|123-1. With Btools.flowFlag set, the base is used as is with no
        // separator, giving a1 for a.
        if (!bl) {
            if (string2.endsWith("|")) {
                string = string.substring(0, string.length() - 1);
            }
            string2 = string + "-";
        }
        // Each candidate is checked against every name used so far, both original and generated.
        // With Btools.flowFlag set, the loop stops after at most one increment.
        while (this.usedNames.contains(string2 + l2)) {
            l2 += 1;
            if (bl) break;
        }
        String string3 = string2 + l2;
        // Recording the generated name means a later sequence originally named a-1 is itself
        // renamed, to a-1-1, rather than colliding with it.
        this.usedNames.add(string3);
        // The input is not renamed; the caller gets a wrapping view, and the input keeps its own
        // name.
        return this.createNamedSequence(basicSequence, string3);
    }
}
