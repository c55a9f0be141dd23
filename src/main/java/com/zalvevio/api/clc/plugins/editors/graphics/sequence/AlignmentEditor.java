package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * Implemented by sequence alignment editors.
 * 
 * 
 */
public interface AlignmentEditor extends MultiSequenceEditor{

    /**
     * Returns the alignment shown by this editor.
     *
     * @return alignment shown by this editor.
     */
    Alignment getAlignment();
}
