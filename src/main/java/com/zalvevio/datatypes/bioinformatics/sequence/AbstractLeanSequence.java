/*
 * Adds to the in-memory sequence the ways a lean sequence is built, copied, clipped, converted and
 * persisted. The copying constructors share one helper that takes the name and annotations and
 * clears the dirty flag; each then sets its own symbols, length and features. Two restore paths
 * exist: restoreFromValue reads the older LeanSequenceValue with its own name and properties
 * fields, while restoreFromValue2 and saveToValue work with LeanSequenceValue2 through the common
 * object state helpers.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.bioinformatics.sequences.sequence.LeanSequenceValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.LeanSequenceValue2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A light sequence without history or header fields, as used for the many sequences of lists and
 * assemblies.
 */
abstract class AbstractLeanSequence extends AbstractBasicSequenceImpl implements Sequence2 {

    private static final long serialVersionUID = 1L;

    protected AbstractLeanSequence() {
    }

    protected AbstractLeanSequence(String name, byte[] symbols) {
        super(name, symbols);
    }

    protected AbstractLeanSequence(String name, byte[] symbols, Map<Object, Object> properties, List<Feature> features) {
        super(name, symbols);
        if (properties != null)
            for (Map.Entry<Object, Object> e : properties.entrySet())
                addAnnotation(e.getKey(), e.getValue());
        if (features != null)
            this.features.addAll(features);
        // Marks the new sequence clean after the annotations and features are added.
        setDirty(false);
    }

    /** Copy, or reverse complement with the features moved to the other strand. */
    protected AbstractLeanSequence(AbstractLeanSequence original, boolean reverseComplement) {
        // Length is set from the copied symbols before the features are reversed, since getReverse
        // takes it.
        copyFields(original);
        symbols = original.getSymbols();
        length = symbols.length;
        linear = original.linear;
        for (Feature f : original.features)
            features.add(reverseComplement ? f.getReverse(length) : f.createObject());
        // Complements the copied symbols in place with the original's alphabet; the original's
        // array is untouched.
        if (reverseComplement)
            AlphabetTools.reverseComplement(symbols, getAlphabetOf(original));
    }

    /** The part [from,to) with the features inside it. */
    protected AbstractLeanSequence(AbstractLeanSequence original, int from, int to) {
        copyFields(original);
        symbols = original.getSymbols(from, to);
        length = symbols.length;
        // Picks the features overlapping [from,to) through select, clips each to the part and
        // shifts it by -from; with from 100 a feature starting at 150 starts at 50 in the part. A
        // feature whose intersection is null is left out.
        for (Iterator<Feature> it = original.getFeatureIterator(from, to, 0); it.hasNext(); ) {
            Feature f = it.next();
            Region r = f.getRegion().getIntersection(from, to);
            if (r != null)
                features.add(f.getFeatureWithRegion(r.getShifted(-from)));
        }
    }

    /** The symbols of the region. */
    protected AbstractLeanSequence(AbstractLeanSequence original, Region region) {
        copyFields(original);
        // Features are not carried over here.
        symbols = original.getSymbols(region);
        length = symbols.length;
    }

    private void copyFields(AbstractLeanSequence original) {
        // Sets the name without notification and clears the dirty flag last.
        setName_withoutNotification(original.getName());
        for (Map.Entry<Object, Object> e : original.getAnnotations().entrySet())
            addAnnotation(e.getKey(), e.getValue());
        setDirty(false);
    }

    private static com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet getAlphabetOf(AbstractLeanSequence s) {
        return s.getAlphabet();
    }

    public abstract Sequence2 createObject();

    public String getClassKey() {
        return getClass().getSimpleName();
    }

    public void updateId() {
        // Replaces the id with a new random UUID.
        setId(UUID.randomUUID().toString());
    }

    /** This sequence as DNA. */
    public Sequence2 toDna() {
        // The symbol bytes are passed on unchanged, with a snapshot of the annotations and copies
        // of the features.
        return new DnaLeanSequence(getName(), getSymbols(), getAnnotations(), copyFeatures());
    }

    /** This sequence as RNA. */
    public Sequence2 toRna() {
        // Built the same way as toDna, as an RNA lean sequence.
        return new RnaLeanSequence(getName(), getSymbols(), getAnnotations(), copyFeatures());
    }

    private List<Feature> copyFeatures() {
        List<Feature> list = new ArrayList<Feature>();
        for (Feature f : features)
            list.add(f.createObject());
        return list;
    }

    protected void restoreFromValue(LeanSequenceValue value) {
        setName_withoutNotification(value.name);
        // Adopts the value's array directly rather than copying it.
        symbols = value.symbols;
        length = symbols.length;
        features = new ArrayList<Feature>();
        if (value.features != null)
            for (Feature f : value.features)
                features.add(f);
        if (value.properties != null)
            for (Map.Entry<Object, Object> e : value.properties.entrySet())
                addAnnotation(e.getKey(), e.getValue());
        setDirty(false);
    }

    protected void restoreFromValue2(LeanSequenceValue2 value) {
        // Name and other common state come from restoreStateClcObject, not from fields of the
        // value.
        restoreStateClcObject(value);
        symbols = value.symbols;
        length = symbols.length;
        features = new ArrayList<Feature>();
        if (value.features != null)
            for (Feature f : value.features)
                features.add(f);
    }

    protected void saveToValue(LeanSequenceValue2 value) {
        writeReplaceClcObject(value);
        // Saves a trimmed copy of the symbols, but the feature array holds the same Feature
        // objects as this sequence.
        value.symbols = getSymbols();
        value.features = features.toArray(new Feature[features.size()]);
    }
}
