package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;

import java.awt.event.MouseEvent;
import java.awt.font.GlyphVector;

/**
 * Supplies the symbol drawn at each alignment column of a glyph row, e.g. a consensus.
 */
public interface GlyphDataProvider {

    /** The symbol index at the column, -1 for a gap. */
    byte getSymbol(MultiIndexer indexer, int position);

    /** The glyph drawn where the symbol is the most ambiguous one. */
    GlyphVector getAmbiguousGlyph();

    /**
     * The horizontal shift used when the ambiguous glyph is drawn in its column.
     */
    float getAmbiguousOffsetX();

    /**
     * Shows this provider's menu for a mouse event on the row; the indexer is passed with the
     * event.
     */
    void showPopup(SequenceTypeEditor editor, MultiIndexer indexer, MouseEvent event);
}
