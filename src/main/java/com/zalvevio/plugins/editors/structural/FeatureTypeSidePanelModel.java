/*
 * Keeps, for one sequence, a map from each feature type in it to whether that type is shown, and
 * notifies listeners when the map changes. The map is rebuilt from the sequence's current feature
 * types on construction, when state is loaded, and whenever the sequence reports a feature event
 * or a residue-replacement event. A rebuild keeps the setting of known types and makes new types
 * visible. The constructor registers a listener on the sequence that cleanup removes, so cleanup
 * has to be called when the model is discarded.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeatureTypeSidePanelModel extends SidePanelModel {
    /** feature filter */
    private Map<String, Boolean> featureVisibility;

    /** the current sequence */
    private final BasicSequenceAccessible sequence;

    /** listener for changes */
    private final ObjectListener listener;

    /** the id, the name and the state key of this model */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        STRINGS = strings;
    }

    /** reverses the xor encoding of the string constants */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FeatureTypeSidePanelModel(BasicSequenceAccessible sequence) {
        super(STRINGS[1]);
        this.sequence = sequence;

        listener = new ObjectListener() {
            public void eventOccurred(ObjectEvent ev) {
                // Other events are ignored. The map is refreshed before the change is fired, so
                // listeners read the updated map.
                if ((ev instanceof SequenceFeatureEvent) || (ev instanceof SequenceResiduesReplacedEvent)) {
                    refreshFeatureTypes();
                    fireModelChanged();
                }
            }
        };
        sequence.addListener(listener);
        // On this first call featureVisibility is still null, so every feature type starts out
        // visible.
        refreshFeatureTypes();
    }

    @Override
    public void cleanup() {
        super.cleanup();
        sequence.removeListener(listener);
    }

    public String getId() {
        return STRINGS[0];
    }

    protected void loadModel(State state) {
        // The loaded map is merged rather than used as is: the refresh drops types the sequence no
        // longer has and adds new ones as visible. If the stored value is null, every type becomes
        // visible.
        featureVisibility = (Map<String, Boolean>) state.get(STRINGS[2], Map.class);
        refreshFeatureTypes();
    }

    protected State saveModel() {
        State state = new State();
        // The live map object is stored; no copy is made here.
        state.put(STRINGS[2], featureVisibility);
        return state;
    }

    public void setFeatureVisibility(Map<String, Boolean> featureFilter) {
        // Unlike loadModel, this does not reconcile the map with the sequence's feature types; the
        // caller's map is kept exactly as given.
        this.featureVisibility = featureFilter;
        fireModelChanged();
    }

    public Map<String, Boolean> getFeatureVisibility() {
        return featureVisibility;
    }

    private void refreshFeatureTypes() {
        Map<String, Boolean> newFilter = new HashMap<String, Boolean>();
        Iterator<String> it = SequenceTools.getFeatureTypes(SequenceType.ALL, new Object[]{sequence}).iterator();
        while (it.hasNext()) {
            String type = it.next();

            // For an old map {CDS=false} and sequence types CDS and gene, the result is
            // {CDS=false, gene=true}. Types not present in the sequence are dropped.
            Boolean t = featureVisibility != null ? featureVisibility.get(type) : Boolean.TRUE;
            newFilter.put(type, t == null ? Boolean.TRUE : t);
        }

        featureVisibility = newFilter;
    }

}
