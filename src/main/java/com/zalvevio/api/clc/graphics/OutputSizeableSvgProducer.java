package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.clc.print.PrintSetting;

import java.awt.Rectangle;

public interface OutputSizeableSvgProducer extends SVGProducer {

    /**
     * Returns the size of the whole output for this editor according to the
     * given print settings.
     *
     * @param settings
     * @return the size of the entire output
     */
    public Rectangle getOutputSize(PrintSetting settings);

    /**
     * Returns the number of buffers.
     *
     * @return the number of buffers
     */
    public int getBufferCount();
}
