/*
 * Draws a sequence logo above an alignment. At letter resolution each visible column's residues
 * are counted across all sequences and turned into a stack height from their information content.
 * The letters are then drawn scaled in proportion to their frequency, with the most frequent at
 * the bottom. internalDraw does the counting, drawColumn works out the height and the letter
 * order, and drawStack places the glyphs. At any other resolution a grey band is drawn instead,
 * and the settings object supplies the height, colour scheme and axis label limits that both
 * drawing and labels use.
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
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.plugins.editors.graphics.sequence.info.AlignmentGraphSettings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.util.Arrays;
import java.util.Iterator;

public final class AlignmentLogoGraph extends NameLabelLayer {

    /**
     * Key looked up on the alphabet in internalDraw to obtain the per-residue colour annotation
     * data.
     */
    private static final String annotationKey = decode("");

    private AlignmentGraphSettings settings;
    private SequenceTypeEditor typeEditor;
    private MultiIndexer indexer;

    /**
     * The superclass gets 0 and the configured graph height, so settings must be non-null here
     * because it is read before any field is set.
     */
    public AlignmentLogoGraph(
            final PositionProvider shiftedPositionProvider,
            final PositionProvider letterPositionProvider,
            final SequenceTypeEditor typeEditor,
            final MultiIndexer indexer,
            final AlignmentGraphSettings settings) {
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
                    key = 7;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected DrawingResult internalDraw(final Graphics2D g,
            final boolean _filterEvent, final DrawingLayer _layer,
            final int startPos, final int endPos,
            final double pan) {
        super.internalDraw(g, _filterEvent, _layer, startPos, endPos, pan);
        // Any provider other than the letter one leaves no room for per-letter glyphs, so only a
        // grey band is drawn.
        if (currentPositionProvider != letterPositionProvider) {
            // Not at letter resolution
            drawCompressed(g, startPos, endPos, pan);
            return DrawingResult.NORMAL;
        }

        // With no sequences counted, nothing is drawn beyond what the superclass painted.
        if (indexer.getSequenceCount(false, true) == 0) {
            return DrawingResult.NORMAL;
        }
        Alphabet alphabet = indexer.getAlphabet();
        // Natural log of the alphabet size, the maximum entropy, which drawColumn uses to
        // normalise; a 4-letter alphabet gives ln 4 ≈ 1.386.
        final double log = Math.log(alphabet.size());
        AlphabetGlyphInfo glyphInfo = typeEditor.getCharGlyphInfo(alphabet);
        ArrayAnnotationData annotationData = (ArrayAnnotationData) alphabet.getAnnotation(annotationKey);

        // Colours default to black; when a colour scheme is set, each residue that has a colour in
        // that scheme gets a darker shade of it.
        Color[] colors = new Color[alphabet.size()];
        Arrays.fill(colors, Color.BLACK);
        String colorScheme = settings.getColorScheme();
        if (colorScheme != null) {
            for (int i = 0; i < colors.length; i++) {
                Color color = (Color) annotationData.getAnnotation(colorScheme, i);
                if (color != null) {
                    colors[i] = color.darker();
                }
            }
        }

        // One counter per alphabet letter, reused for every column and cleared at the start of
        // each.
        int[] residueCount = new int[alphabet.size()];
        for (int pos = startPos; pos < endPos; pos++) {
            Arrays.fill(residueCount, 0);

            int colTotal = 0;
            int colAmbiguous = 0;

            // Every position of every entry counts toward colTotal, including gaps (negative
            // positions) and residue indices outside the alphabet, even though those are not
            // counted as letters. colAmbiguous ends up as the number of distinct residues seen,
            // because it only increases on a residue's first hit.
            for (Iterator iter = indexer.getAlignmentColumn(pos); iter.hasNext(); ) {
                AlignmentColumnEntry entry = (AlignmentColumnEntry) iter.next();
                for (int seqPos : entry.getSequencePositions()) {
                    colTotal++;
                    if (seqPos < 0) {
                        continue;
                    }
                    byte resInd = indexer.getSequence(entry.getSequenceLocator()).getResidueIndexAt(seqPos);
                    if (0 > resInd || resInd >= residueCount.length) {
                        continue;
                    }
                    if (residueCount[resInd] == 0) {
                        colAmbiguous++;
                    }
                    residueCount[resInd]++;
                }
            }

            drawColumn(g, alphabet, log, glyphInfo, colors, pos, pan, residueCount, colTotal, colAmbiguous);
        }
        return DrawingResult.NORMAL;
    }

    /**
     * Builds one entry per residue with a nonzero count (m is that number, from internalDraw) and
     * derives the stack height. With H=100, a lone residue of 3 A plus 1 gap gives H·added/total =
     * 75. Several residues give H·(1 + Σp·ln p / ln alphabetSize)·added/total. For example, 2 A
     * and 2 C of 4 in a 4-letter alphabet give sum = −ln 2, num = 0.5 and a height of 50.
     */
    private void drawColumn(Graphics2D g, Alphabet alphabet, double log, AlphabetGlyphInfo glyphInfo, Color[] colors, int column, double pan, int[] residueCounts, int total, int m) {
        AlignmentResidueCount[] resInfos = new AlignmentResidueCount[m];
        int added = 0;
        for (int i = 0; i < residueCounts.length; i++) {
            if (residueCounts[i] > 0) {
                // Slots are filled from the end via --m, so the array is exactly full once every
                // nonzero count is placed.
                resInfos[--m] = new AlignmentResidueCount((byte) i, residueCounts[i]);
                added += residueCounts[i];
            }
        }
        double graphHeight;
        // A single residue has zero entropy, so this branch gives the same result as the formula
        // without sorting. An empty column takes the other branch with sum 0 and added 0, which
        // gives height 0.
        if (resInfos.length == 1) {
            graphHeight = settings.getGraphHeight().getHeight() * added / total;
        } else {
            // Sorts by descending count, with ties broken by descending residue index, so the most
            // frequent letter is drawn first and sits at the bottom.
            Arrays.sort(resInfos);
            double sum = 0;
            for (int i = 0; i < resInfos.length; i++) {
                double p = (double) resInfos[i].count / added;
                sum += p * Math.log(p);
            }

            // Information content relative to the alphabet size
            double num = 1 + sum / log;
            graphHeight = settings.getGraphHeight().getHeight() * num * added;
            // total is positive whenever any residue was counted, so the guard only matters for an
            // empty column.
            if (total > 0) {
                graphHeight /= (double) total;
            }
        }
        drawStack(g, alphabet, glyphInfo, colors, column, pan, resInfos, added, graphHeight);
    }

    /**
     * Draws the letters bottom-up at the column centre. The origin moves to the graph's baseline,
     * each glyph is scaled vertically so its height above the baseline equals its share of
     * graphHeight, and the origin then moves up by that share. With graphHeight 50 and counts 3
     * and 1, the first glyph is 37.5 high and the second starts 37.5 up at 12.5 high.
     */
    private void drawStack(Graphics2D g, Alphabet alphabet, AlphabetGlyphInfo glyphInfo, Color[] colors, int pos, double pan, AlignmentResidueCount[] resInfos, int letterTotal, double graphHeight) {
        AffineTransform transform = g.getTransform();
        g.translate(0, settings.getGraphHeight().getHeight());

        double targetX = currentPositionProvider.getCenterCoordinate(pos, scaleX);

        float x = (float) (targetX - pan);
        for (int i = 0; i < resInfos.length; i++) {
            AlignmentResidueCount resInfo = resInfos[i];
            GlyphVector glyph = glyphInfo.glyphs[resInfo.residue];
            // Height of the glyph above its baseline; getMinY is negative for a glyph that rises
            // above the baseline.
            float h = (float) -glyph.getVisualBounds().getMinY();
            float glX = x + glyphInfo.offsetX[resInfo.residue];
            AffineTransform old = g.getTransform();
            g.translate(glX, 0);
            double percent = ((double) resInfo.count) / letterTotal;
            g.scale(scaleX, graphHeight / h * percent);
            g.setColor(colors[resInfo.residue]);
            g.drawGlyphVector(glyph, 0, 0);
            // The transform is restored before moving up so the next translation is not multiplied
            // by this glyph's scale.
            g.setTransform(old);
            g.translate(0, -percent * graphHeight);
        }
        // Leaves the caller's transform unchanged once the whole stack is drawn.
        g.setTransform(transform);
    }

    /**
     * Pairs a residue index with its count in one column; the ordering puts higher counts first.
     */
    private class AlignmentResidueCount implements Comparable<AlignmentResidueCount> {
        public byte residue;
        public int count;

        public AlignmentResidueCount(byte residue, int count) {
            this.residue = residue;
            this.count = count;
        }

        public int compareTo(final AlignmentResidueCount o) {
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
        // Axis labels format the minimum and maximum limits that the settings derive from the
        // indexer.
        return settings.getUserFormat().format(settings.getMinimumLimit(indexer));
    }

    @Override
    protected String getUpperLabel() {
        return settings.getUserFormat().format(settings.getMaximumLimit(indexer));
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
