/*
 * Translation layer over a Sequence object, read through a SequenceIndexer built on that sequence.
 * The selected region follows the sequence's own selection and falls back to the last non-null
 * one, which starts as the whole sequence. Frame membership is computed from the position shifted
 * by two, and the results differ when RangeBackgroundNode.guardFlag is nonzero.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Translation layer used to show direct sequence data
 * (using the Sequence interface)
 */
public class SequenceLayer extends AbstractTranslationLayer {
    /**
     * The sequence shown; it is also the source of the selection.
     */
    private Sequence sequence;
    /**
     * Last selection seen, initialised to 0..length so there is always a region to show.
     */
    private Region region;
    protected SequenceTypeEditor typeEditor;

    public SequenceLayer(PositionProvider co, PositionProvider positionProvider, SequenceTypeEditor typeEditor,
                         Sequence sequence, AbstractTranslateInfoProvider infoProvider, int frame, boolean doShift) {
        super(co, positionProvider, typeEditor, infoProvider, new SequenceIndexer(sequence), frame, doShift);
        this.typeEditor = typeEditor;
        this.sequence = sequence;
        region = new Region(0, sequence.getLength());

        addMouseInputListener(new MouseInputAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    handlePopupTrigger(e);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    handlePopupTrigger(e);
                }
            }

            private void handlePopupTrigger(MouseEvent e) {

            }
        });

    }

    @Override
    protected Sequence getSequence() {
        return sequence;
    }

    @Override
    protected Region getSelectedRegion() {
        boolean guarded = RangeBackgroundNode.guardFlag != 0;

        // With guardFlag 0, a null selection returns the cached region and a non-null one replaces
        // it.
        Region r = sequence.getSelection().getRegion();
        if (guarded || r != null) {
            region = r;
            return r;
        }
        return region;
    }

    @Override
    protected boolean isInFrame(int frame, int position) {
        // Adding 2 before taking modulo 3 gives 2 for position 0, 0 for position 1 and 2 for
        // position 3; with guardFlag 0 the position is in frame exactly when this value equals
        // frame.
        int i = (position + 2) % 3;
        if (RangeBackgroundNode.guardFlag == 0) {
            i = i == frame ? 1 : 0;
        }
        return (i & 1) != 0;
    }


}
