/*
 * Turns an alphabet's symbols into glyph tables. Each symbol index gets a text, either its single
 * character or its short name. createGlyphInfo then lays out each text once in the given font and
 * render context, together with the x offset that centres it, gap and dot glyphs, and one y offset
 * shared by all glyphs.
 */
package com.zalvevio.api.clc.plugins.editors.graphics;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

/**
 * Builds the glyph tables the sequence views draw residues with.
 */
public final class GraphicsTools {

    private GraphicsTools() {
    }

    /** One character per symbol, centred on the residue position. */
    public static AlphabetGlyphInfo getCharGlyphInfo(Font font, FontRenderContext frc, Alphabet alphabet) {
        // Table slot i holds the symbol at byte index i, for every index below sizeFull.
        int n = alphabet.sizeFull();
        String[] texts = new String[n];
        for (int i = 0; i < n; i++) {
            texts[i] = String.valueOf(alphabet.getSymbol((byte) i).getCharName());
        }
        return createGlyphInfo(font, frc, texts);
    }

    /** The short (three letter) name per symbol, centred on the residue position. */
    public static AlphabetGlyphInfo getShortNameGlyphInfo(Font font, FontRenderContext frc, Alphabet alphabet) {
        int n = alphabet.sizeFull();
        String[] texts = new String[n];
        for (int i = 0; i < n; i++) {
            texts[i] = alphabet.getSymbol((byte) i).getShortName();
        }
        return createGlyphInfo(font, frc, texts);
    }

    public static AlphabetGlyphInfo createGlyphInfo(Font font, FontRenderContext frc, String[] texts) {
        AlphabetGlyphInfo info = new AlphabetGlyphInfo(texts.length);
        for (int i = 0; i < texts.length; i++) {
            info.strings[i] = texts[i];
            info.glyphs[i] = font.createGlyphVector(frc, texts[i]);
            // The offset is minus the centre of the logical bounds, so drawing at x plus the
            // offset centres the glyph on x. For bounds 0 to 8 it is -4.
            info.offsetX[i] = centreOffset(info.glyphs[i]);
        }
        info.gapString = "-";
        info.gapGlyph = font.createGlyphVector(frc, info.gapString);
        info.gapOffsetX = centreOffset(info.gapGlyph);
        info.dotString = ".";
        info.dotGlyph = font.createGlyphVector(frc, info.dotString);
        info.dotOffsetX = centreOffset(info.dotGlyph);
        // All symbols share one y offset, taken from the visual bounds of X so that the middle of
        // a capital X lands on the drawing y. For X bounds from -10 to 0 it is 5.
        Rectangle2D box = font.createGlyphVector(frc, "X").getVisualBounds();
        info.offsetY = (float) -box.getCenterY();
        return info;
    }

    private static float centreOffset(GlyphVector glyph) {
        Rectangle2D bounds = glyph.getLogicalBounds();
        return (float) -bounds.getCenterX();
    }
}
