package com.zalvevio.api.clc.plugins.editors.graphics.sequence.util;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.graphics.DrawingContext;
import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.Color;

public class FeatureInfo {

    /** A mapper from FeatureInfo to Feature */
    public static final Mapper<FeatureInfo, Feature> FEATURE_MAPPER = new Mapper<FeatureInfo, Feature>() {

        @Override
        public Feature getMappingOf(FeatureInfo input) {
            return input.feature;
        }
    };

    /** A mapper from FeatureInfo to Region */
    public static final Mapper<FeatureInfo, Region> REGION_MAPPER = new Mapper<FeatureInfo, Region>() {

        @Override
        public Region getMappingOf(FeatureInfo input) {
            return input.region;
        }
    };

    private static final String[] texts = decodeTexts(new String[2]);

    public Feature feature;
    public Region region;
    public Color color;
    public int rank;

    public FeatureInfo(Feature feature, Region region, Color color, int rank) {
        this.feature = feature;
        this.region = region;
        this.color = color;
        this.rank = rank;
    }

    /**
     * Prepares this FeatureInfo for being rendered as part of a given DrawingContext.
     * The main purpose of this method is to transform the colors of this FeatureInfo for rendering when
     * selection is / is not active.
     *
     * @param dc the DrawingContext this FeatureInfo is asked to render in.
     */
    public void prepareForRendering(DrawingContext dc) {
        boolean selectionActive = SelectionTools.useActiveSelectionColors(dc);
        if (!selectionActive && color == SelectionTools.SELECTION_COLOR) {
            color = SelectionTools.INACTIVE_SELECTION_COLOR;
        } else if (selectionActive && color == SelectionTools.INACTIVE_SELECTION_COLOR) {
            color = SelectionTools.SELECTION_COLOR;
        }
    }

    @Override
    public String toString() {
        return texts[1] + feature + texts[0] + region + texts[0] + color + texts[0] + rank + "";
    }

    private static String[] decodeTexts(String[] texts_) {
        texts_[0] = decode("");
        texts_[1] = decode("");
        return texts_;
    }

    private static String decode(String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            chars[i] ^= (char) (i % 5 == 0 ? 0x6f : i % 5 == 1 ? 0x44 : i % 5 == 2 ? 0x17 : i % 5 == 3 ? 0x35 : 0x79);
        }
        return new String(chars).intern();
    }
}
