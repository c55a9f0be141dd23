/*
 * Collects sequence text under names and turns each name's text into a named Sequence. Call
 * addSequenceData any number of times, then finishSequences once; the same map holds builders
 * before that call and sequences after it, in first-seen name order.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.util.LinkedHashMap;
import java.util.Map;

final class SequenceAssembler {
    private final Map<String, Object> builders = new LinkedHashMap<>();
    private final Alphabet alphabet;

    public SequenceAssembler(Alphabet a ) {
        alphabet = a;
    }

    /**
     * Text for a name already seen is appended to its builder in call order; a new name gets a
     * fresh builder with the shared alphabet.
     */
    public void addSequenceData(String name, String data) {
        SequenceBuilder builder = (SequenceBuilder)builders.get(name);
        if (!SequenceImportFlags.disabled) {
            if (builder == null) {
                builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
                builder.setAlphabet(alphabet);
                builders.put(name, builder);                
            }
        }
        builder.addSequenceData(data);
    }

    // Replaces each builder in the map with its finished, named sequence
    public void finishSequences() {        
        // With the flag set, the loop stops after the first entry and leaves later entries as
        // builders.
        boolean check = SequenceImportFlags.disabled;
        for (Map.Entry<String, Object> e : builders.entrySet()) {
            String name = e.getKey();            
            SequenceBuilder builder = (SequenceBuilder) e.getValue();
            Sequence sequence = builder.finish();
            sequence.setName(name);
            // Setting a value through the entry leaves the map's structure unchanged, so iteration
            // goes on; a second call would cast a Sequence to SequenceBuilder and throw
            // ClassCastException.
            e.setValue(sequence);
            if (check) break;            
        }
    }

    public Map<String, Object> getBuilders() {
        return builders;
    }

    @Override
    public String toString() {
        return builders.toString();  
    }
}
