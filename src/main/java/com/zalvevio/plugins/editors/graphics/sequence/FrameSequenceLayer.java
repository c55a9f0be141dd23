/*
 * Translation layer that reads its sequence through a DefaultBasicIndexer built on a MultiIndexer,
 * and that can colour codons by comparing them with a second indexed sequence. When the info
 * provider asks for the reference sequence, the base indexer points at sequence 0 and frameIndexer
 * at the given locator; otherwise only the base indexer exists, pointing at the locator.
 * getSequence, getSelectedRegion, isInFrame and codonColor all branch on
 * RangeBackgroundNode.guardFlag, and the behaviour described here holds when it is 0. The last
 * non-null selection is cached, so clearing the selection keeps the previous region.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.plugins.editors.graphics.sequence.info.TranslateInfoProvider;

import java.awt.Color;

/**
 * Translation layer that uses an indexer to display a sequence in a certain
 * frame, optionally compared against a second indexed sequence.
 */
public class FrameSequenceLayer extends AbstractTranslationLayer {
    /**
     * Indexer for the compared sequence; it stays null unless the reference sequence is used, and
     * it is returned as the codon indexer.
     */
    private BasicIndexer frameIndexer = null;
    /**
     * Last selection seen by getSelectedRegion, starting as the whole indexed length; it is
     * returned while the current selection is null.
     */
    private Region frameRegion;

    public FrameSequenceLayer(PositionProvider co, PositionProvider positionProvider, SequenceTypeEditor typeEditor,
                              MultiIndexer indexer, SequenceLocator locator, TranslateInfoProvider infoProvider,
                              int frame, boolean doShift) {
        // The base indexer created here is later reached as this.indexer, which is why frameRegion
        // can take its length below.
        super(co, positionProvider, typeEditor, infoProvider,
                new DefaultBasicIndexer(indexer, infoProvider.useReferenceSequence() ? IndexSequenceLocator.valueOf(0) : locator, 0),
                frame, doShift);
        boolean useReference = infoProvider.useReferenceSequence();

        if (RangeBackgroundNode.guardFlag == 0) {
            if (useReference) {
                // A second indexer is needed only when the reference is in use, and it points at
                // the sequence the caller located.
                frameIndexer = new DefaultBasicIndexer(indexer, locator, 0);
            }
            frameRegion = new Region(0, this.indexer.getLength());
        }
    }

    @Override
    protected Sequence getSequence() {
        // With guardFlag 0 the compared sequence is returned when it exists; otherwise the base
        // indexer's sequence is used.
        BasicIndexer source = frameIndexer;
        if (RangeBackgroundNode.guardFlag == 0) {
            if (source != null) {
                return frameIndexer.getSequence();
            }
            source = indexer;
        }
        return source.getSequence();
    }

    @Override
    protected Region getSelectedRegion() {
        boolean guarded = RangeBackgroundNode.guardFlag != 0;

        // A non-null selection replaces the cached one, and a null selection falls back to the
        // cache.
        Region region = indexer.getSelection();
        if (guarded || region != null) {
            frameRegion = region;
        } else {
            region = frameRegion;
        }
        return guarded ? frameRegion : region;
    }

    @Override
    protected boolean isInFrame(int frame, int position) {
        boolean guarded = RangeBackgroundNode.guardFlag != 0;

        // A negative sequence position is reported as out of frame.
        int framePosition = indexer.getSequencePosition(position);
        int f = framePosition;
        if (!guarded) {
            if (framePosition < 0) {
                return false;
            }
            // shift from table coordinates
            f = (framePosition + 2) % 3;
            // Adding 2 before taking modulo 3 maps position 1 to frame 0, position 2 to frame 1
            // and position 0 to frame 2; for example, position 4 gives (4+2)%3 = 0, so it is in
            // frame 0.
            f = f == frame ? 1 : 0;
        }
        return (f & 1) != 0;
    }

    @Override
    protected BasicIndexer getCodonIndexer() {
        // May be null when the reference sequence is not used.
        return frameIndexer;
    }

    @Override
    protected Color codonColor(byte[] codon, byte glyph, byte[] compoCodon, byte compoGlyph) {
        boolean guarded = RangeBackgroundNode.guardFlag != 0;

        // Comparison colouring applies only when the compared sequence differs from the base one;
        // otherwise the superclass chooses the colour.
        if (!guarded && frameIndexer != null) {
            Sequence seq = frameIndexer.getSequence();
            if (seq != indexer.getSequence()) {
                byte left = glyph;
                byte right = compoGlyph;
                // A differing translated glyph is marked red before any bases are checked; any
                // differing base among the three gives orange, and a full match gives black.
                if (left != right)
                    return ColorTools.RED;
                left = codon[0];
                right = compoCodon[0];
                if (left != right)
                    return ColorTools.ORANGE;
                left = codon[1];
                right = compoCodon[1];
                if (left != right)
                    return ColorTools.ORANGE;
                left = codon[2];
                right = compoCodon[2];
                if (left != right) {
                    return ColorTools.ORANGE;
                } else {
                    return ColorTools.BLACK;
                }
            }
        }
        return super.codonColor(codon, glyph, compoCodon, compoGlyph);
    }
}
