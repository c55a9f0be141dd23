/*
 * Contract for exporting a view either as SVG graphics or as a raster image at a given DPI, with
 * both exports driven by print settings and reporting to an Activity.
 */
package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.PrintSetting;

import java.awt.image.BufferedImage;

import org.apache.batik.svggen.SVGGraphics2D;

public interface SVGProducer {

    /**
     * Returns whether SVG output is enabled.
     */
    public boolean enableSVG();

    SVGGraphics2D createSVG(boolean includeTitle, PrintSetting printSettings, Activity al);

    BufferedImage getImage(PrintSetting settings,double dpi, Activity progress);
}
