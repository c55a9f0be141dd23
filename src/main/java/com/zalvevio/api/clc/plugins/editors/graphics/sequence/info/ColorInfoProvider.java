package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import java.awt.Component;

/**
 * An {@link InfoProvider} that colours residues, in the foreground or background.
 */
public interface ColorInfoProvider extends InfoProvider {

    /**
     * Settings components for foreground and background colouring.
     */
    Component getFgColorComponent();

    Component getBgColorComponent();
}
