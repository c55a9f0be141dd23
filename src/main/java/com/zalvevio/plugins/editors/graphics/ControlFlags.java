/*
 * Lays out and draws the alignment track in two passes. layout packs the reads into rows, counts
 * coverage per position and gives the renderer the track height. render then uses those arrays to
 * draw only the reads and graph values inside the given pixel range. The row and coverage arrays
 * are the state shared between the passes, so render draws only what the last layout found, and
 * cleanup empties them.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.TrackSessionRendererPresentationModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps.LineGraphRenderer;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModelProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font.FontModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.HeightModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchStackModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.awt.Color;
import java.awt.Font;

/**
 * The presentation model of the alignment track: packs the reads of a sequence cluster into rows
 * and draws them through an {@link AlignmentRenderer}, as bars when zoomed out and residue by
 * residue when zoomed in, with the coverage graph under the reads. Its static state is the shared
 * switch of the alignment track classes; when not 0, their guarded checks take the short path.
 */
public class ControlFlags implements TrackSessionRendererPresentationModel<AlignmentRenderer> {

    public static int state = 0;

    private static final double LETTER_ROW = 13.0;
    private static final double LINE_ROW = 5.0;
    private static final double GRAPH_HEIGHT = 45.0;
    private static final Color GRAPH_LINE = new Color(0, 0, 128);
    private static final Color GRAPH_FILL = new Color(0, 0, 128, 60);

    private final SequenceCluster cluster;
    private final TrackSessionViewModelProvider models;
    /**
     * One entry per match: its row, or -1 for a match that found no free row. Filled by layout and
     * read by render.
     */
    private int[] rowOfMatch = new int[0];
    private int rowCount;
    private int[] coverage = new int[0];
    private int maxCoverage;

    public ControlFlags(SequenceCluster cluster, TrackSessionViewModelProvider models) {
        this.cluster = cluster;
        this.models = models;
    }

    private MatchStackModelImpl getStackModel() {
        MatchStackModel model = models.getTrackSessionViewModel(MatchStackModel.class, null);
        // Any other implementation, or no model at all, gives null, and callers then use their
        // defaults.
        return model instanceof MatchStackModelImpl ? (MatchStackModelImpl) model : null;
    }

    /** Packs the reads into rows, each read in the first row where it does not touch the one before, and counts the coverage. */
    public void layout(AlignmentRenderer renderer) {
        GlobalAlignment alignment = cluster.getGlobalAlignment();
        int count = alignment == null ? 0 : cluster.getMatchCount();
        MatchStackModelImpl stack = getStackModel();
        // Without a stack model the row limit falls back to the MEDIUM setting.
        int maxRows = stack != null ? stack.getMaxRows() : MatchStackModel.StackRowLimitEnum.MEDIUM.getRows();
        rowOfMatch = new int[count];
        int[] rowEnds = new int[Math.max(0, maxRows)];
        rowCount = 0;
        int length = alignment == null ? 0 : alignment.getLength(true);
        for (int m = 0; m < count; m++) {
            // The coverage array is sized to the furthest match end as well as to the alignment
            // length, so a match that reaches past the alignment still fits.
            length = Math.max(length, alignment.getMatchEnd(true, m));
        }
        coverage = new int[length + 1];
        maxCoverage = 0;
        for (int m = 0; m < count; m++) {
            int start = alignment.getMatchStart(true, m);
            int end = alignment.getMatchEnd(true, m);
            int row = 0;
            // Rows are tried from the top, and a row is taken only if its last end lies before the
            // start, so touching reads go to separate rows. Reads [0,10), [10,20) and [5,15), in
            // that order, land in rows 0, 1 and 2.
            while (row < rowCount && rowEnds[row] >= start) {
                row++;
            }
            // A read that would need a row beyond the limit gets -1 and is not drawn, though it
            // still counts toward coverage.
            if (row < rowEnds.length) {
                rowEnds[row] = end;
                rowCount = Math.max(rowCount, row + 1);
                rowOfMatch[m] = row;
            } else {
                rowOfMatch[m] = -1;
            }
            // Coverage counts the positions from start to end minus one, clipped at zero and at
            // the array end, and maxCoverage tracks the peak that sets the graph scale.
            for (int p = Math.max(0, start); p < end && p < coverage.length; p++) {
                coverage[p]++;
                maxCoverage = Math.max(maxCoverage, coverage[p]);
            }
        }
        double readHeight = renderer.isVisible() ? LETTER_ROW : LINE_ROW;
        double rowGap = renderer.isVisible() ? 2.0 : 1.0;
        // For example, three rows zoomed in give 3 times 13 plus 45, which is 84, raised to the
        // height model's value if that is larger.
        double height = rowCount * readHeight + GRAPH_HEIGHT;
        HeightModel heightModel = models.getTrackSessionViewModel(HeightModel.class, null);
        if (heightModel != null) {
            height = Math.max(height, heightModel.getHeight());
        }
        // The row height passed is the read height less the gap: 11 with a gap of 2 when residues
        // show, and 4 with a gap of 1 for bars.
        renderer.drawMarker(height, rowCount, readHeight - rowGap, rowGap, GRAPH_HEIGHT);
    }

    public DrawingResult render(AlignmentRenderer renderer, boolean drawOutline, DrawingLayer drawingLayer, int pixelFrom, int pixelTo) {
        GlobalAlignment alignment = cluster.getGlobalAlignment();
        if (alignment == null) {
            return DrawingResult.NORMAL;
        }
        MatchColorModel colors = models.getTrackSessionViewModel(MatchColorModel.class, null);
        FontModel fontModel = models.getTrackSessionViewModel(FontModel.class, null);
        MatchStackModelImpl stack = getStackModel();
        Font font = fontModel != null ? fontModel.getFont() : new Font("Monospaced", Font.PLAIN, 10);
        boolean dots = stack != null && stack.isShowDots();
        boolean colorMismatches = stack == null || stack.isColorMismatches();
        Color readColor = colors != null ? colors.getReadColor(MatchColorModel.ReadTypeEnum.FORWARD) : Color.GREEN;
        BasicSequence main = cluster.getMainSequence();
        for (int m = 0; m < rowOfMatch.length; m++) {
            int row = rowOfMatch[m];
            int start = alignment.getMatchStart(true, m);
            int end = alignment.getMatchEnd(true, m);
            // Skips reads without a row and those wholly outside the range, treating end as
            // exclusive and pixelTo as inclusive.
            if (row < 0 || end <= pixelFrom || start > pixelTo) {
                continue;
            }
            if (!renderer.isVisible()) {
                renderer.drawBar(readColor, Math.max(start, pixelFrom), Math.min(end, pixelTo), row);
            } else {
                BasicSequence read = cluster.getMatch(m).getBasicSequence();
                for (int p = Math.max(start, pixelFrom); p < end && p <= pixelTo; p++) {
                    int readIndex = alignment.getMatchPosition(true, m, p);
                    int mainIndex = alignment.getMainPosition(true, p);
                    // Where the read has no residue at this column, the symbol is -1, which the
                    // renderer draws as a gap.
                    byte symbol = readIndex >= 0 && readIndex < read.getLength() ? read.getResidueIndexAt(readIndex) : -1;
                    if (symbol >= read.getAlphabet().size()) {
                        // the glyphs are those of the plain residues
                        symbol = -1;
                    }
                    // A residue counts as the same only when both the read and the main sequence
                    // have one and they are equal. Only such residues can become dots, and only
                    // the others get a mismatch background.
                    boolean same = symbol != -1 && mainIndex >= 0 && mainIndex < main.getLength() && main.getResidueIndexAt(mainIndex) == symbol;
                    Color background = !same && colorMismatches && symbol != -1 && colors != null ? colors.getSemiTransparentSymbolColor(symbol) : null;
                    renderer.drawSequenceSymbols(p, symbol, dots && same, read.getAlphabet(), font, Color.BLACK, background, row);
                }
            }
            // The left mark goes on a read that starts before the view. The right one goes on only
            // when at least one residue lies past pixelTo, since end is exclusive.
            if (start < pixelFrom) {
                renderer.setTrackIndex(row);
            }
            if (end > pixelTo + 1) {
                renderer.setTrackHeight(row);
            }
        }
        // The graph is drawn only if some position is covered, and only for positions that are
        // both in view and inside the array.
        if (maxCoverage > 0) {
            renderer.setGraphType(maxCoverage, LineGraphRenderer.GraphTypeEnum.FILLED);
            for (int p = Math.max(0, pixelFrom); p <= pixelTo && p < coverage.length; p++) {
                renderer.setRange(p, coverage[p]);
            }
            renderer.drawBackground(GRAPH_LINE, GRAPH_FILL, true);
        }
        return DrawingResult.NORMAL;
    }

    public void renderingDone(AlignmentRenderer renderer) {
    }

    public void cleanup() {
        // After cleanup, render draws no reads until layout runs again.
        rowOfMatch = new int[0];
        coverage = new int[0];
    }
}
