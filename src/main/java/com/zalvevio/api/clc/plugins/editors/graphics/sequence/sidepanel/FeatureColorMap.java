package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Default colours of feature types. A type keeps the colour first given to it; unknown types get a
 * colour derived from their name.
 */
public final class FeatureColorMap {

    private static final Map<String, Color> COLORS = new HashMap<String, Color>();

    private FeatureColorMap() {
    }

    /**
     * Synchronized because the map is static and shared.
     */
    public static synchronized Color getColor(String type) {
        if (type == null) {
            return FeatureShowModel.DEFAULT_COLOR;
        }
        Color c = COLORS.get(type);
        if (c == null) {
            // The hue comes from the low 16 bits of the hash. For example, a hash of 0x12348000
            // gives 0x8000 / 65536 = 0.5. Equal names always get equal colours, and different
            // names may share one.
            float hue = (type.hashCode() & 0xffff) / 65536f;
            c = Color.getHSBColor(hue, 0.6f, 0.85f);
            // Cached, so the colour stays fixed until setColor replaces it.
            COLORS.put(type, c);
        }
        return c;
    }

    public static synchronized void setColor(String type, Color color) {
        COLORS.put(type, color);
    }
}
