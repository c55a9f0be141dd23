/*
 * Holds two choices, a primary and a secondary, each picked from its own fixed list of item names,
 * plus an optional colour gradient. Each choice starts as the first item of its list, or null if
 * the list is empty. The setters fire a model change only when the value really changes. loadModel
 * restores saved choices but replaces any name not in its list with the first item, so a restored
 * selection is always one of the offered items or null. getGradient and getGradientModel return
 * the same object.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

/**
 * Side panel model choosing what a tree shows in two places (e.g. node and branch labels), from
 * two lists of items, with an optional gradient that colours the values.
 */
public class TreeSidePanelModel extends SidePanelModel {

    private final String id;
    private final String[] primaryItems;
    private final String[] secondaryItems;
    private final ColorGradientModel gradient;
    private String primary;
    private String secondary;

    public TreeSidePanelModel(String id, String name, String[] primaryItems, String[] secondaryItems, ColorGradientModel gradient) {
        super(name);
        this.id = id;
        // The arrays are kept as given, not copied. The getters hand out clones, so callers cannot
        // change the lists through them.
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
        this.gradient = gradient;
        // An empty list leaves that choice null.
        primary = primaryItems.length > 0 ? primaryItems[0] : null;
        secondary = secondaryItems.length > 0 ? secondaryItems[0] : null;
    }

    public String getId() {
        return id;
    }

    public Object[] getPrimaryItems() {
        return primaryItems.clone();
    }

    public Object[] getSecondaryItems() {
        return secondaryItems.clone();
    }

    public String getPrimarySelection() {
        return primary;
    }

    public String getSecondarySelection() {
        return secondary;
    }

    public void setPrimary(String item) {
        // A null item or the current value is ignored. Other items are taken without checking that
        // they are in the list.
        if (item == null || item.equals(primary)) {
            return;
        }
        primary = item;
        fireModelChanged();
    }

    public void setSecondary(String item) {
        if (item == null || item.equals(secondary)) {
            return;
        }
        secondary = item;
        fireModelChanged();
    }

    /** The gradient colouring the values, or null when there is none. */
    public ColorGradientModel getGradient() {
        return gradient;
    }

    public ColorGradientModel getGradientModel() {
        return gradient;
    }

    /**
     * Only the two selections are saved. The gradient is not part of the state.
     */
    protected State saveModel() {
        State s = new State();
        s.put("primary", primary);
        s.put("secondary", secondary);
        return s;
    }

    protected void loadModel(State s) {
        String p = (String) s.get("primary", String.class);
        String q = (String) s.get("secondary", String.class);
        // A saved name that is no longer offered, or a missing one, falls back to the first item.
        // For example, "Branch lengths" saved as the primary choice, with primary items {Names,
        // None}, becomes Names.
        primary = contains(primaryItems, p) ? p : (primaryItems.length > 0 ? primaryItems[0] : null);
        secondary = contains(secondaryItems, q) ? q : (secondaryItems.length > 0 ? secondaryItems[0] : null);
        // Fires once after both choices are set, even when neither changed.
        fireModelChanged();
    }

    /**
     * The list elements must not be null. A null item is never found, because equals(null) is
     * false.
     */
    private static boolean contains(String[] items, String item) {
        for (String s : items) {
            if (s.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
