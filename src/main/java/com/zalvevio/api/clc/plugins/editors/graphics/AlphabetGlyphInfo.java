package com.zalvevio.api.clc.plugins.editors.graphics;

import java.awt.font.GlyphVector;

/**
 * Prepared glyphs of an alphabet's symbols in one font, with the offsets that centre each glyph
 * on a residue position, plus the gap and dot glyphs.
 */
public class AlphabetGlyphInfo {

    /** The text drawn for each symbol index. */
    public String[] strings;
    /** The glyph of each symbol index. */
    public GlyphVector[] glyphs;
    /** The x offset centring each symbol's glyph. */
    public float[] offsetX;
    /** The y offset putting glyphs on the base line, the same for all. */
    public float offsetY;

    /**
     * The gap symbol's text, glyph and centring offset, kept apart from the symbol indexes.
     */
    public String gapString;
    public GlyphVector gapGlyph;
    public float gapOffsetX;

    /**
     * The same for the dot symbol.
     */
    public String dotString;
    public GlyphVector dotGlyph;
    public float dotOffsetX;

    /**
     * Every array gets size entries, which stay null or zero until a builder fills each index.
     */
    public AlphabetGlyphInfo(int size) {
        strings = new String[size];
        glyphs = new GlyphVector[size];
        offsetX = new float[size];
    }
}
