/*
 * Gathers the parts of one sequence at a time and turns them into a sequence. finish makes a full
 * sequence, and finishBasic makes a lean one below FeatureLimits.leanSequenceLimit symbols. The
 * alphabet chooses the class and encodes the characters passed to addSequenceData, so it has to be
 * set before characters are added. Both finish methods then call startNext, which resets every
 * part except the alphabet.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects name, symbols, features and annotations and makes a sequence of them.
 */
final class SequenceBuilderImpl implements SequenceBuilder {

    private final DefaultSequenceFactory factory;
    /**
     * Compared by identity in finish and finishBasic to choose the sequence class.
     */
    private Alphabet alphabet = AlphabetTools.getDnaAlphabet();
    private String name = "";
    private String description;
    private boolean linear = true;
    private ByteArrayOutputStream symbols = new ByteArrayOutputStream();
    private List<Feature> features = new ArrayList<Feature>();
    /**
     * Insertion-ordered, so annotations reach the sequence in the order they were added; a
     * repeated key keeps its first position but takes the last value.
     */
    private Map<Object, Object> annotations = new LinkedHashMap<Object, Object>();

    SequenceBuilderImpl(DefaultSequenceFactory factory) {
        this.factory = factory;
    }

    public void setAlphabet(Alphabet alphabet) {
        // A null alphabet is ignored, and the current one is kept.
        if (alphabet != null)
            this.alphabet = alphabet;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void addSequenceData(byte[] data, int offset, int length) {
        // Raw bytes are taken as already encoded symbol indices, without any check.
        symbols.write(data, offset, length);
    }

    public int addSequenceData(String characters) {
        // Each character is looked up in the current alphabet, and negative indices are dropped
        // and counted; e.g. 10 characters of which 2 have no index write 8 bytes and return 2.
        int skipped = 0;
        for (int i = 0; i < characters.length(); i++) {
            byte b = alphabet.getSymbolIndex(characters.charAt(i));
            if (b < 0)
                skipped++;
            else
                symbols.write(b);
        }
        return skipped;
    }

    public void addFeature(Feature feature) {
        features.add(feature);
    }

    public void addAnnotation(Object key, Object value) {
        annotations.put(key, value);
    }

    public void setLinearity(boolean linear) {
        this.linear = linear;
    }

    public Sequence finish() {
        byte[] data = symbols.toByteArray();
        // A protein alphabet gives a protein sequence; any other alphabet gives a nucleotide
        // sequence carrying that alphabet.
        Sequence sequence = alphabet == AlphabetTools.getProteinAlphabet()
                ? new ProteinSmartContainerSequence(name, data)
                : new NucleotideSmartContainerSequence(name, data, alphabet.getType(), alphabet);
        // Description, linearity, annotations and features are all set inside one no-undo block;
        // features are passed only when there are some.
        sequence.startNoUndoBlock();
        if (description != null)
            sequence.setDescription(description);
        sequence.setLinear(linear);
        for (Map.Entry<Object, Object> e : annotations.entrySet())
            sequence.addAnnotation(e.getKey(), e.getValue());
        if (!features.isEmpty())
            sequence.addFeatures(features);
        sequence.endNoUndoBlock();
        // Reset after the sequence is built; toByteArray has already copied the symbols out.
        startNext();
        return sequence;
    }

    /** The next sequence starts empty in the same alphabet: consumers build all their sequences with one builder. */
    private void startNext() {
        // Fresh collections instead of clear(), so lists and maps already passed to a finished
        // sequence are not emptied.
        name = "";
        description = null;
        linear = true;
        symbols = new ByteArrayOutputStream();
        features = new ArrayList<Feature>();
        annotations = new LinkedHashMap<Object, Object>();
    }

    public BasicSequence finishBasic() {
        byte[] data = symbols.toByteArray();
        // With the limit at 100000, a 100000-symbol sequence becomes a full one through finish,
        // while 99999 symbols stay lean; the static limit is read again on each call.
        if (data.length >= FeatureLimits.leanSequenceLimit)
            return finish();
        AbstractLeanSequence sequence = alphabet == AlphabetTools.getProteinAlphabet() ? new ProteinLeanSequence(name, data)
                : alphabet == AlphabetTools.getRnaAlphabet() ? new RnaLeanSequence(name, data) : new DnaLeanSequence(name, data);
        if (description != null)
            sequence.addAnnotation(SequenceConstants.DESCRIPTION, description);
        for (Map.Entry<Object, Object> e : annotations.entrySet())
            sequence.addAnnotation(e.getKey(), e.getValue());
        sequence.addFeatures(features);
        startNext();
        return sequence;
    }
}
