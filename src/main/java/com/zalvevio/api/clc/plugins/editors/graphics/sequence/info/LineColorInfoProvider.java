package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.Color;
import java.awt.Component;

/**
 * An {@link InfoProvider} that colours the line drawn for a sequence.
 */
public interface LineColorInfoProvider extends InfoProvider {

    /**
     * The line colour for the sequence, and its settings component.
     */
    Color getLineColor(Sequence sequence);

    Component getLineColorComponent();
}
