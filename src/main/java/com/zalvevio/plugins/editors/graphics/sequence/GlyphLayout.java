/*
 * Turns a string into glyph vectors split into runs by whether the font can display the code point
 * at each index. Runs the font can't show use a Dialog font of the same style and size.
 * layoutGlyphs shortens an over-wide text with "..." by a binary search over prefix lengths,
 * measuring each try with width, which adds up the logical right edge of every run.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays text out as glyph vectors, one per run of characters the font can show, so characters
 * the font lacks are drawn with a fallback font.
 */
public final class GlyphLayout {

    private GlyphLayout() {
    }

    public static List<GlyphVector> createGlyphVectors(Font font, FontRenderContext context, String text) {
        List<GlyphVector> glyphs = new ArrayList<GlyphVector>();
        if (text == null || text.length() == 0) {
            return glyphs;
        }
        Font fallback = new Font(Font.DIALOG, font.getStyle(), font.getSize());
        int start = 0;
        boolean canShow = font.canDisplay(text.codePointAt(0));
        // i runs one past the last index, so the final run is flushed when i reaches the length.
        for (int i = 1; i <= text.length(); i++) {
            boolean next = i < text.length() && font.canDisplay(text.codePointAt(i));
            if (i == text.length() || next != canShow) {
                Font f = canShow ? font : fallback;
                glyphs.add(f.createGlyphVector(context, text.substring(start, i)));
                start = i;
                canShow = next;
            }
        }
        return glyphs;
    }

    /** As createGlyphVectors, cut with an ellipsis so the text is at most maxWidth wide. */
    public static List<GlyphVector> layoutGlyphs(Font font, FontRenderContext context, String text, double maxWidth) {
        List<GlyphVector> glyphs = createGlyphVectors(font, context, text);
        if (width(glyphs) <= maxWidth || text.length() == 0) {
            return glyphs;
        }
        int lo = 0;
        int hi = text.length();
        while (lo < hi) {
            // Rounding mid up keeps the loop moving when hi is lo+1. lo is the longest prefix
            // known to fit, so if even "..." alone is too wide, the result is just "...". With ten
            // characters the first mid is 5; if the first five plus "..." fit, lo becomes 5 and
            // the next mid is 8.
            int mid = (lo + hi + 1) / 2;
            if (width(createGlyphVectors(font, context, text.substring(0, mid) + "...")) <= maxWidth) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        return createGlyphVectors(font, context, text.substring(0, lo) + "...");
    }

    private static double width(List<GlyphVector> glyphs) {
        double w = 0;
        for (GlyphVector g : glyphs) {
            w += g.getLogicalBounds().getMaxX();
        }
        return w;
    }
}
