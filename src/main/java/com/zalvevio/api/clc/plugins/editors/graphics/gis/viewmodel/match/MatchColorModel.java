package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;

import java.awt.Color;

/**
 * Colours of the reads and of their symbols in a match track.
 */
public interface MatchColorModel extends TrackSessionViewModel {

    /** The kind of a read, which picks its colour. */
    enum ReadTypeEnum {
        FORWARD, REVERSE, AMBIGUOUS, PAIRED
    }

    /** Whether reads are drawn in colour or gray, full or semi-transparent. */
    enum ReadRenderingColorSchemeEnum {
        /**
         * Colour or gray, each drawn either full or semi-transparent: four combinations.
         */
        COLOR_FULL, COLOR_TRANSPARENT, GRAY_FULL, GRAY_TRANSPARENT
    }

    /**
     * One colour per kind of read.
     */
    Color getReadColor(ReadTypeEnum readType);

    Color getSymbolColor(Byte symbol);

    Color getSemiTransparentSymbolColor(Byte symbol);
}
