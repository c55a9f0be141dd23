/*
 * Keeps, per feature type, whether it is shown and its colour, sorted by type name. Types not seen
 * before are shown and take their colour from FeatureColorMap. Every mutator reports through
 * changed(), which fires at once or, between startTransaction and endTransaction, only records
 * that a change happened. saveModel and loadModel use the keys "show." and "color." followed by
 * the type.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Side panel model of which feature types are shown and in which colour. Changes made between
 * startTransaction and endTransaction fire one event at the end.
 */
public class FeatureShowModel extends SidePanelModel implements FeatureShowModelIF {

    /**
     * Used by FeatureColorMap for a null type.
     */
    public static final Color DEFAULT_COLOR = new Color(128, 128, 128);

    private static final String ID = "FeatureShow";
    private static final String NAME = "Annotation types";

    /**
     * A TreeMap with natural ordering, so getTypes is sorted and a null type throws
     * NullPointerException on get or put.
     */
    private final Map<String, ShowInfo> infos = new TreeMap<String, ShowInfo>();
    /**
     * A counter, so transactions can nest; only the outermost end fires.
     */
    private int transactionDepth = 0;
    private boolean changedInTransaction = false;

    public FeatureShowModel(Collection types) {
        super(NAME);
        // Each element is turned into a String; a null element becomes the type "null".
        for (Iterator it = types.iterator(); it.hasNext();) {
            String type = String.valueOf(it.next());
            infos.put(type, new ShowInfo(true, FeatureColorMap.getColor(type)));
        }
    }

    public String getId() {
        return ID;
    }

    /** Adds the types not known yet, shown by default. */
    public void setTypes(Collection types) {
        // Only adds: types already known keep their choices, and types missing from the collection
        // are kept.
        boolean changed = false;
        for (Iterator it = types.iterator(); it.hasNext();) {
            String type = String.valueOf(it.next());
            if (!infos.containsKey(type)) {
                infos.put(type, new ShowInfo(true, FeatureColorMap.getColor(type)));
                changed = true;
            }
        }
        if (changed) {
            changed();
        }
    }

    public Set<String> getTypes() {
        // The live key view of the map, not a copy, so it reflects later additions.
        return infos.keySet();
    }

    public boolean shouldShow(String type) {
        ShowInfo info = infos.get(type);
        return info != null && info.shouldShow;
    }

    public void setShouldShow(String type, boolean show) {
        ShowInfo info = infos.get(type);
        // An unknown type is added with the given flag and its default colour.
        if (info == null) {
            infos.put(type, new ShowInfo(show, FeatureColorMap.getColor(type)));
        } else if (info.shouldShow == show) {
            return;
        } else {
            info.shouldShow = show;
        }
        changed();
    }

    public Color getColor(String type) {
        ShowInfo info = infos.get(type);
        return info == null ? FeatureColorMap.getColor(type) : info.color;
    }

    /**
     * An unknown type is added shown with the given colour; for a known type a null or equal
     * colour is ignored.
     */
    public void setColor(String type, Color color) {
        ShowInfo info = infos.get(type);
        if (info == null) {
            infos.put(type, new ShowInfo(true, color));
        } else if (color == null || color.equals(info.color)) {
            return;
        } else {
            info.color = color;
        }
        changed();
    }

    public void startTransaction() {
        transactionDepth++;
    }

    public void endTransaction() {
        // An end without a start leaves depth at 0 and does nothing. E.g. start, start, setColor,
        // end (depth 1, no event), end (depth 0, one event).
        if (transactionDepth > 0 && --transactionDepth == 0 && changedInTransaction) {
            // Cleared first so the next transaction starts with no pending change.
            changedInTransaction = false;
            fireModelChanged();
        }
    }

    private void changed() {
        if (transactionDepth > 0) {
            changedInTransaction = true;
        } else {
            fireModelChanged();
        }
    }

    protected State saveModel() {
        State s = new State();
        for (Map.Entry<String, ShowInfo> e : infos.entrySet()) {
            s.put("show." + e.getKey(), e.getValue().shouldShow);
            // Stored as a packed RGB int; loadModel rebuilds it with new Color(int), which gives
            // an opaque colour.
            s.put("color." + e.getKey(), e.getValue().color.getRGB());
        }
        return s;
    }

    /** Loads the choices; types missing from the state are shown in their default colour. */
    protected void loadModel(State s) {
        // Only types already known are read; stored keys for other types are ignored. A type with
        // no stored values goes back to shown in its default colour.
        Map<String, ShowInfo> loaded = new HashMap<String, ShowInfo>();
        for (String type : infos.keySet()) {
            Boolean show = (Boolean) s.get("show." + type, Boolean.class);
            Integer rgb = (Integer) s.get("color." + type, Integer.class);
            loaded.put(type, new ShowInfo(show == null || show.booleanValue(),
                    rgb == null ? FeatureColorMap.getColor(type) : new Color(rgb.intValue())));
        }
        infos.putAll(loaded);
        // Fires directly, not through changed(), so it fires even inside an open transaction.
        fireModelChanged();
    }
}
