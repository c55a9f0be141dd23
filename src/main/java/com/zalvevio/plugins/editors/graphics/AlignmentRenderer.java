package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.session.TrackSessionRenderer;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.stamps.LineGraphRenderer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

/**
 * Draws the reads of an alignment track row by row on behalf of its presentation model: bars and
 * lines for the reads, residues, the arrows of reads that go on past the view, and a coverage graph.
 */
public interface AlignmentRenderer extends TrackSessionRenderer<AlignmentRenderer> {

    boolean hasScales();

    /**
     * True when residues are drawn; ControlFlags then uses letter rows and symbols, otherwise
     * bars.
     */
    boolean isVisible();

    double getHeight();

    /** Sets the height of the track, the first row drawn, the row height and gap, and the graph height. */
    void drawMarker(double height, int firstRow, double rowHeight, double rowGap, double graphHeight);

    /** Draws the scale label of the track. */
    void drawLabel(String label, String unit, String value);

    void drawLine(Color color, Stroke stroke, int from, int to, double row);

    /**
     * from and to arrive already clipped to the visible range; row is the packed row index.
     */
    void drawBar(Color color, int from, int to, double row);

    /** Draws one residue (a dot where it equals the reference, a gap where symbol is -1). */
    void drawSequenceSymbols(int position, byte symbol, boolean dot, Alphabet alphabet, Font font, Color foreground, Color background, double row);

    /** Starts a graph whose highest value is maxValue. */
    void setGraphType(int maxValue, LineGraphRenderer.GraphTypeEnum graphType);

    /** Adds the value at a position to the graph. */
    void setRange(int position, int value);

    /** Ends the graph with its line and fill colours. */
    void drawBackground(Color lineColor, Color fillColor, boolean filled);

    /** Marks that the read of the row goes on to the left of the view. */
    void setTrackIndex(int row);

    /** Marks that the read of the row goes on to the right of the view. */
    void setTrackHeight(int row);
}
