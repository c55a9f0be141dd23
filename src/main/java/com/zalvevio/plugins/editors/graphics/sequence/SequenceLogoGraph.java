/*
 * Draws a logo for a single sequence, where each visible position's confidence values from the
 * settings become a stack of residue letters sized by their share. A first pass over the visible
 * range finds the largest column total. Every stack's height is then its own total over that
 * maximum, times the graph height. The maximum is kept in maxColumnTotal for the upper axis label.
 * At any resolution other than letters a grey band is drawn instead.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.AlphabetGlyphInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderConstants;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.plugins.editors.graphics.sequence.info.SequenceGraphSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.util.Arrays;

public final class SequenceLogoGraph extends NameLabelLayer {

    /**
     * Index 1 selects the annotation object on the alphabet, and index 0 is the key passed to it
     * for each residue's colour.
     */
    private static final String[] annotationKeys = {decode(""), decode("")};

    private SequenceGraphSettings settings;
    private SequenceTypeEditor typeEditor;
    private BasicIndexer indexer;
    /**
     * Largest column total from the most recent draw; it starts at 1 and getUpperLabel reports it,
     * so the label shows the last drawn range.
     */
    int maxColumnTotal = 1;

    /**
     * settings is read for the superclass height before it is stored, so it must be non-null.
     */
    public SequenceLogoGraph(
            final PositionProvider shiftedPositionProvider,
            final PositionProvider letterPositionProvider,
            final SequenceTypeEditor typeEditor,
            final BasicIndexer indexer,
            final SequenceGraphSettings settings) {
        super(shiftedPositionProvider,
                letterPositionProvider,
                0,
                settings.getGraphHeight().getHeight());
        this.settings = settings;
        this.typeEditor = typeEditor;
        this.indexer = indexer;
    }

    // Strings are stored XOR-encoded with a five-character key
    private static String decode(final String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5, so decoding the output
        // again returns the input; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected DrawingResult internalDraw(final Graphics2D g,
            final boolean _filterEvent,
            final DrawingLayer _layer,
            final int startPos, final int endPos,
            final double pan) {
        super.internalDraw(g, _filterEvent, _layer, startPos, endPos, pan);
        // Any provider other than the letter one gets only a grey band, with no per-letter glyphs.
        if (currentPositionProvider != letterPositionProvider) {
            // Not at letter resolution
            drawCompressed(g, startPos, endPos, pan);
            return DrawingResult.NORMAL;
        }

        Alphabet alphabet = indexer.getSequence().getAlphabet();
        final double log = Math.log(alphabet.size());
        final AlphabetGlyphInfo glyphInfo = typeEditor.getCharGlyphInfo(alphabet);

        ArrayAnnotationData annotation = (ArrayAnnotationData) alphabet.getAnnotation(annotationKeys[1]);
        // Sized to include ambiguous letters, so indices beyond alphabet.size() also get a colour:
        // black by default, or the darker scheme colour when one is set.
        Color[] colors = new Color[alphabet.sizeWithAmbiguous()];
        Arrays.fill(colors, Color.BLACK);
        if (settings.getColorScheme() != null) {
            for (int i = 0; i < colors.length; i++) {
                Color color = (Color) annotation.getAnnotation(annotationKeys[0], i);
                if (color != null) {
                    colors[i] = color.darker();
                }
            }
        }

        // First pass: newMax becomes the largest sum of confidence values over the visible
        // positions, skipping positions with no values. Totals of 8, 12 and 5 give 12.
        int newMax = 0;
        for (int pos = startPos; pos < endPos; pos++) {
            int[] confidenceList =
                    settings.getConfidenceValues(indexer.getSequence(), indexer.getSequencePosition(pos));
            if (confidenceList != null) {
                int total = 0;
                for (int i = 0; i < confidenceList.length; i++) {
                    total += confidenceList[i];
                }
                newMax = Math.max(newMax, total);
            }
        }

        // Second pass: a position with no values is treated as all zeros and yields an empty
        // stack, and m counts the nonzero entries to size drawColumn's array.
        for (int pos = startPos; pos < endPos; pos++) {
            int residuesTotal = 0;
            int m = 0;
            int[] confidenceList =
                    settings.getConfidenceValues(indexer.getSequence(), indexer.getSequencePosition(pos));
            if (confidenceList == null) {
                confidenceList = new int[alphabet.size()];
            }
            for (int i = 0; i < confidenceList.length; i++) {
                if (confidenceList[i] != 0) {
                    m++;
                }
                residuesTotal += confidenceList[i];

            }
            // newMax goes in as ambiguousSum, so every column is scaled against the tallest
            // visible one.
            drawColumn(g, alphabet, log, glyphInfo, colors, pos, pan, confidenceList, newMax, m);

        }
        // Stored only after drawing, so the upper label reflects this pass's maximum.
        maxColumnTotal = newMax;

        return DrawingResult.NORMAL;
    }


    /**
     * The height is H·added/ambiguousSum, so with H=100 a column totalling 6 against a maximum of
     * 12 gets 50. Letters are not sorted here. Filling from the end with --m leaves them in
     * descending residue index, so the highest index is drawn at the bottom.
     */
    private void drawColumn(
            final Graphics2D g,
            final Alphabet alphabet,
            final double log,
            final AlphabetGlyphInfo glyphInfo,
            final Color[] colors,
            final int column,
            final double pan,
            final int[] confValues,
            final int ambiguousSum,
            int m) {
        SequenceResidueCount[] resInfos = new SequenceResidueCount[m];

        int added = 0;
        for (int i = 0; i < confValues.length; i++) {
            if (confValues[i] > 0) {
                resInfos[--m] = new SequenceResidueCount((byte) i, confValues[i]);
                added += confValues[i];
            }
        }

        final double graphHeight =
                settings.getGraphHeight().getHeight() * added / ambiguousSum;
        drawStack(g, alphabet, glyphInfo, colors, column, pan, resInfos, added, graphHeight);
    }

    /**
     * Stacks the letters upward from the graph's baseline at the column centre. Each glyph is
     * scaled so its height equals its share of graphHeight, and the origin then moves up by that
     * share. The caller's transform is restored at the end.
     */
    private void drawStack(
            final Graphics2D g,
            final Alphabet alphabet,
            final AlphabetGlyphInfo glyphInfo,
            final Color[] colors,
            final int pos,
            final double pan,
            final SequenceResidueCount[] resInfos,
            final int letterTotal,
            final double graphHeight) {

        AffineTransform transform = g.getTransform();
        g.translate(0, settings.getGraphHeight().getHeight());

        double targetX = currentPositionProvider.getCenterCoordinate(pos, scaleX);
        float x = (float) (targetX - pan);

        for (int i = 0; i < resInfos.length; i++) {
            SequenceResidueCount resInfo = resInfos[i];
            GlyphVector glyph = glyphInfo.glyphs[resInfo.residue];
            // Height of the glyph above its baseline, from the negated top of its visual bounds.
            float h = (float) -glyph.getVisualBounds().getMinY();

            float glX = x + glyphInfo.offsetX[resInfo.residue];

            AffineTransform old = g.getTransform();

            g.translate(glX, 0);
            double percentage = resInfo.count / (double) letterTotal;
            g.scale(scaleX, graphHeight / h * percentage);

            g.setColor(colors[resInfo.residue]);
            g.drawGlyphVector(glyph, 0, 0);
            // The transform is restored before moving up so the next translation is not multiplied
            // by this glyph's scale.
            g.setTransform(old);
            g.translate(0, -percentage * graphHeight);
        }

        g.setTransform(transform);
    }

    /**
     * Pairs a residue index with its confidence total for one position; the ordering puts higher
     * counts first, then higher indices.
     */
    private class SequenceResidueCount implements Comparable<SequenceResidueCount> {
        public byte residue;
        public int count;

        public SequenceResidueCount(byte residue, int count) {
            this.residue = residue;
            this.count = count;
        }

        public int compareTo(final SequenceResidueCount o) {
            if (o.count != count) {
                return o.count - count;
            }
            return o.residue - residue;
        }
    }

    @Override
    protected SequenceTypeEditor getEditor() {
        return typeEditor;
    }

    @Override
    protected InfoProviderConstants.GraphHeight getGraphHeight() {
        return settings.getGraphHeight();
    }

    @Override
    protected String getLowerLabel() {
        // There is no lower label; the upper label shows the maximum column total from the last
        // draw.
        return "";
    }

    @Override
    protected String getUpperLabel() {
        return String.valueOf(maxColumnTotal);
    }

    @Override
    protected boolean shouldShowLabels() {
        // Labels are hidden when the graph height is FLAT.
        return settings.getGraphHeight() != InfoProviderConstants.GraphHeight.FLAT;
    }

    /** Away from letter resolution the logo is a grey band of the graph height. */
    private void drawCompressed(Graphics2D g, int startPos, int endPos, double pan) {
        // The band runs from the start coordinate to the end coordinate, with its width clamped to
        // zero if the end lies left of the start.
        double x0 = currentPositionProvider.getCoordinate(startPos, getScaleX()) - pan;
        double x1 = currentPositionProvider.getCoordinate(endPos, getScaleX()) - pan;
        g.setColor(Color.LIGHT_GRAY);
        g.fill(new java.awt.geom.Rectangle2D.Double(x0, 0, Math.max(0, x1 - x0), getGraphHeight().getHeight()));
    }
}
