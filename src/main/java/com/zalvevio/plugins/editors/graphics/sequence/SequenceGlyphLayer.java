/*
 * Paints one glyph per column for a multi-indexed sequence, taking symbols from a
 * GlyphDataProvider and glyph shapes from the type editor's glyph info for its alphabet. Glyphs
 * are drawn only when guardFlag is 0 and the current position provider is not the line provider;
 * in every other case the node just fills its range background. Popup triggers on either press or
 * release are passed to the data provider along with the editor and the indexer, and the event is
 * then consumed.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.AlphabetGlyphInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.plugins.editors.graphics.sequence.info.GlyphDataProvider;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.event.MouseInputAdapter;

/**
 * Draws the symbols of a multi-indexed sequence as a row of glyphs.
 */
public class SequenceGlyphLayer extends RangeBackgroundNode {
    private final SequenceTypeEditor editor;
    private final Alphabet alphabet;
    private final MultiIndexer multiIndexer;
    private final GlyphDataProvider dataProvider;

    public SequenceGlyphLayer(PositionProvider co, PositionProvider positionProvider, SequenceTypeEditor typeEditor,
                              GlyphDataProvider dataProvider, MultiIndexer multiIndexer) {
        super(co, positionProvider, -7.5, 7.5);

        this.editor = typeEditor;
        this.dataProvider = dataProvider;
        this.multiIndexer = multiIndexer;
        // The alphabet is read once here, so the most ambiguous symbol index compared during
        // drawing always comes from this alphabet.
        alphabet = multiIndexer.getAlphabet();

        // Both press and release are checked because Swing platforms differ in which of the two
        // events reports isPopupTrigger.
        addMouseListener(new MouseInputAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    handlePopupTrigger(e);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    handlePopupTrigger(e);
                }
            }

            private void handlePopupTrigger(MouseEvent e) {
                dataProvider.showPopup(typeEditor, multiIndexer, e);
                // Marks the event consumed so that later handlers checking isConsumed can skip it.
                e.consume();
            }
        });
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean sheetHints, DrawingLayer parent, int beginning, int end, double offsetX) {
        int guard = RangeBackgroundNode.guardFlag;

        // The glyph path runs only with guardFlag 0 and a position provider other than the line
        // provider; otherwise the range is filled instead.
        if (guard == 0 && currentPositionProvider != linePositionProvider) {
            AffineTransform at = g.getTransform();
            AlphabetGlyphInfo gi = editor.getCharGlyphInfo(editor.getAlphabet());
            byte ambiguousCode = alphabet.getMostAmbiguousSymbolIndex();
            for (int x = beginning; x < end; x++) {
                // The transform is reset to the saved one for each column so translations do not
                // build up; column x is then moved to its centre coordinate minus offsetX.
                g.setTransform(at);
                g.translate(currentPositionProvider.getCenterCoordinate(x, scaleX) - offsetX, 0.0);
                byte b = dataProvider.getSymbol(multiIndexer, x);
                // The most ambiguous symbol uses the provider's own glyph and x offset, -1 uses
                // the gap glyph, and any other value indexes glyphs and offsetX, so it must be a
                // valid index into both.
                if (b == ambiguousCode) {
                    g.drawGlyphVector(dataProvider.getAmbiguousGlyph(), dataProvider.getAmbiguousOffsetX(), gi.offsetY);
                } else if (b == -1) {
                    // -1 marks a gap
                    g.drawGlyphVector(gi.gapGlyph, gi.gapOffsetX, gi.offsetY);
                } else {
                    g.drawGlyphVector(gi.glyphs[b], gi.offsetX[b], gi.offsetY);
                }
            }
            return DrawingResult.NORMAL;
        }
        fillRange(g, beginning, end, offsetX);

        return DrawingResult.NORMAL;
    }
}
