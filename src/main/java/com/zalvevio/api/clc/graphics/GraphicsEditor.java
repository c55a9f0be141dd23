/*
 * Combines editor, drawing context, printing and sized SVG output into one contract for a graphics
 * editor shown on a ClcCanvas inside a ClcScrollPane. Implementations expose a State object,
 * answer which mouse modes they support, switch PDF output on and off with startPDF and stopPDF
 * and report it through isPdf, and compute page boundary arrays along each axis for paged output.
 */
package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.print.ClcPrintable;
import com.zalvevio.api.free.editors.framework.Editor;

public interface GraphicsEditor extends Editor, DrawingContext, ClcPrintable, OutputSizeableSvgProducer {

    public State getState();

    public void setState(State state);

    /**
     * Returns true if this editor can do the given mode.
     */
    public boolean canDoMode(MouseMode mode);

    public void startPDF();

    public void stopPDF();

    public ClcCanvas getCanvas();

    public ClcScrollPane getScrollPane();

    public boolean isPdf();

    public CanvasListener getCanvasListener();

    public double[] getPageLimitsX(double pageSkip, int pageWidth);

    public double[] getPageLimitsY(double pageSkip, int pageHeight);
    
    public void repaint();
    
    public void revalidate();
}
