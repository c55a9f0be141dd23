/*
 * Draws one row of an assembly, either the reference or one read, along the columns of the
 * cluster's global alignment. The row's kind comes from its locator: an IndexSequenceLocator names
 * a read by its match index, and any other locator stands for the reference. Layout sets the
 * height from the zoom and adds a name label once. Drawing makes bars at a zoom below one and
 * single letters otherwise, and both read the show-ends setting from the shared cluster model.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.plugins.editors.graphics.alignment.NameLabelNode;
import com.zalvevio.plugins.editors.graphics.alignment.RowListNode;
import com.zalvevio.plugins.editors.graphics.alignment.SequenceRowNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The row of one read of the assembly view, or of the reference for the main locator, along the
 * columns of the global alignment: its residues when zoomed in (residues unlike the reference on
 * a coloured ground), a bar when zoomed out, and its unaligned ends lighter when they are shown.
 */
class ClusterRowNode extends SequenceRowNode {

    private static final double LETTER_HEIGHT = 14.0;
    private static final double LINE_HEIGHT = 5.0;
    private static final Color READ_COLOR = new Color(0, 160, 0);
    private static final Color END_COLOR = new Color(170, 220, 170);
    private static final Color MISMATCH_COLOR = new Color(255, 200, 0);

    private final AssemblyDrawingNode clusterModel;
    private final FreeSequenceClusterEditor clusterEditor;
    private final Font font = new Font("Monospaced", Font.PLAIN, 11);

    ClusterRowNode(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, FreeSequenceClusterEditor editor,
            AssemblyDrawingNode clusterModel, SequenceLocator locator, RowListNode rowList) {
        super(letterPositionProvider, linePositionProvider, editor, locator, rowList);
        this.clusterModel = clusterModel;
        this.clusterEditor = editor;
    }

    private boolean isReference() {
        return !(locator instanceof IndexSequenceLocator);
    }

    /**
     * Valid only for a read row; on the reference row the cast fails.
     */
    private int getMatch() {
        return ((IndexSequenceLocator) locator).index;
    }

    /** Takes the row height for the present scale; the first full layout also puts the name left of the row. */
    public void doLayoutWithPresentScaling(boolean fullLayout) {
        setMinY(0);
        // At a zoom of one or more the row holds letters and is 14 units high; below that it is a
        // 5-unit bar, the same split internalDraw uses.
        setMaxY(scaleX >= 1 ? LETTER_HEIGHT : LINE_HEIGHT);
        // The label is added once, on a full layout while names are shown; a later full layout
        // finds the child and adds none.
        if (fullLayout && getChildCount() == 0 && !clusterEditor.getLayoutModel().isNamesHidden()) {
            Sequence sequence = null;
            String name;
            if (isReference()) {
                sequence = clusterModel.cluster.getMainSequence();
                name = sequence != null ? sequence.getName() : "";
            } else {
                ScatteredLocalAlignment match = clusterModel.cluster.getMatch(getMatch());
                sequence = match.hasSequence() ? match.getSequence() : null;
                name = sequence != null ? sequence.getName() : match.getId();
            }
            NameLabelNode label = new NameLabelNode(clusterEditor, clusterEditor.getNameListener(), name, sequence);
            // At y 11, three above the row's bottom, the label shares the baseline of the residue
            // letters.
            label.setOffset(0, LETTER_HEIGHT - 3);
            addChild(label);
        }
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean printing, DrawingLayer layer, int from, int to, double offset) {
        GlobalAlignment alignment = clusterModel.cluster.getGlobalAlignment();
        if (alignment == null) {
            return DrawingResult.NORMAL;
        }
        BasicSequence main = clusterModel.cluster.getMainSequence();
        BasicSequence sequence = isReference() ? main : clusterModel.cluster.getMatch(getMatch()).getBasicSequence();
        // The reference spans every column, and a read spans its match. The true forms give the
        // span including the unaligned ends, and the false forms give the aligned span, which is
        // all that remains when ends are hidden.
        int start = isReference() ? 0 : alignment.getMatchStart(true, getMatch());
        int end = isReference() ? alignment.getLength(true) : alignment.getMatchEnd(true, getMatch());
        int alignedStart = isReference() ? start : alignment.getMatchStart(false, getMatch());
        int alignedEnd = isReference() ? end : alignment.getMatchEnd(false, getMatch());
        if (!clusterModel.settings.showSequenceEnds()) {
            start = alignedStart;
            end = alignedEnd;
        }
        double width = currentPositionProvider.getPositionWidth(scaleX);
        if (scaleX < 1) {
            for (int part = 0; part < 3; part++) {
                // The three parts are the leading end, the aligned span and the trailing end. With
                // start 10, aligned 15 to 40 and end 45, they cover 10-15, 15-40 and 40-45. With
                // ends hidden, or on the reference, the first and last parts are empty.
                int lo = part == 0 ? start : part == 1 ? Math.max(start, alignedStart) : Math.max(start, alignedEnd);
                int hi = part == 0 ? Math.min(end, alignedStart) : part == 1 ? Math.min(end, alignedEnd) : end;
                lo = Math.max(lo, from);
                // to is inclusive, so to + 1 is the exclusive bound.
                hi = Math.min(hi, to + 1);
                if (hi > lo) {
                    double x = currentPositionProvider.getCoordinate(lo, scaleX) - offset;
                    g.setColor(part == 1 ? READ_COLOR : END_COLOR);
                    // At least one unit wide, so a short part stays visible when zoomed far out;
                    // the bar keeps a one-unit margin above and below.
                    g.fill(new Rectangle2D.Double(x, 1, Math.max(1, (hi - lo) * width), getMaxY() - 2));
                }
            }
            return DrawingResult.NORMAL;
        }
        g.setFont(font);
        // Only columns inside both the row's span and the visible range from..to are drawn.
        for (int p = Math.max(start, from); p < end && p <= to; p++) {
            int index = isReference() ? alignment.getMainPosition(true, p) : alignment.getMatchPosition(true, getMatch(), p);
            // Where the column has no residue, because the index is negative or past the
            // sequence's end, '-' is shown.
            char c = index >= 0 && index < sequence.getLength() ? sequence.getAlphabet().getCharName(sequence.getResidueIndexAt(index)) : '-';
            double x = currentPositionProvider.getCoordinate(p, scaleX) - offset;
            if (!isReference()) {
                int mainIndex = alignment.getMainPosition(true, p);
                char reference = mainIndex >= 0 && mainIndex < main.getLength() ? main.getAlphabet().getCharName(main.getResidueIndexAt(mainIndex)) : '-';
                boolean inEnds = p < alignedStart || p >= alignedEnd;
                // Ends are shaded whatever their letter. Inside the aligned span, a letter unlike
                // the reference's, compared without case, gets the mismatch colour, and a gap
                // against a residue also counts as unlike.
                if (inEnds || Character.toUpperCase(reference) != Character.toUpperCase(c)) {
                    g.setColor(inEnds ? END_COLOR : MISMATCH_COLOR);
                    g.fill(new Rectangle2D.Double(x, 0, width, getMaxY()));
                }
            }
            g.setColor(Color.BLACK);
            // The letter sits three units left of the column's centre, on a baseline three units
            // above the row's bottom.
            g.drawString(String.valueOf(c), (float) (x + width / 2 - 3), (float) (getMaxY() - 3));
        }
        return DrawingResult.NORMAL;
    }
}
