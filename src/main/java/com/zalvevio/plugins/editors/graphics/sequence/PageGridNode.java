/*
 * Paints the editor's page layout as a checkerboard of tinted page rectangles. Each page is
 * crossed by a darker grid every 50 units and gets a label near its top-left corner. Page bounds
 * come from the editor as flat arrays of start/end pairs and are divided by the canvas zoom factor
 * before drawing.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class PageGridNode extends ChildDrawingNode {
    private GraphicsEditor editor;
    private double horizontalSpacing;
    private double verticalSpacing;

    public PageGridNode(GraphicsEditor editor, double horizontalSpacing, double verticalSpacing) {
        this.editor = editor;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean highQuality,  DrawingLayer layer, double clipMinX, double clipMinY, double clipMaxX, double clipMaxY) {
        float zoomFactor = (float) editor.getCanvas().getZoomFactor();
        // Both arrays must have even length, because the loops read each page as the pair at i and
        // i+1 (or j and j+1).
        double[] pageLimitsX = editor.getPageLimitsX(horizontalSpacing, -1);
        double[] pageLimitsY = editor.getPageLimitsY(verticalSpacing, -1);
        Color colors[] = new Color[] {
            new Color( 1.0f, 0.9f, 0.9f ),
            new Color( 0.9f, 0.9f, 1.0f ),
        };
        for (int i = 0; i < pageLimitsX.length; i+=2) {
            for (int j = 0; j < pageLimitsY.length; j+=2) {
                GeneralPath p = new GeneralPath();
                p.moveTo((float) pageLimitsX[i] / zoomFactor, (float) pageLimitsY[j] / zoomFactor);
                p.lineTo((float) pageLimitsX[i] / zoomFactor, (float) pageLimitsY[j+1] / zoomFactor);
                p.lineTo((float) pageLimitsX[i+1] / zoomFactor, (float) pageLimitsY[j+1] / zoomFactor);
                p.lineTo((float) pageLimitsX[i+1] / zoomFactor, (float) pageLimitsY[j] / zoomFactor);
                // i/2 and j/2 are the page column and row, so the parity of their sum picks the
                // tint: page (0,0) uses 0, (1,0) gives (2+0)/2%2=1, and (1,1) gives 2%2=0.
                g.setColor(colors[(i+j)/2 % 2]);
                g.fill(p);
                g.setColor(colors[(i+j)/2 % 2].darker());
                GeneralPath r = new GeneralPath();
                // Lines start one step in from the page's left edge and stop before its right
                // edge, so the edges get no grid line; at zoom 2 the step is 25.
                for (float x = (float) pageLimitsX[i] / zoomFactor + 50.0f / zoomFactor; x < pageLimitsX[i+1] / zoomFactor; x+=50.0f/zoomFactor ) {
                    r.moveTo(x, (float) pageLimitsY[j] / zoomFactor);
                    r.lineTo(x, (float) pageLimitsY[j+1] / zoomFactor);
                }
                for (float y = (float) pageLimitsY[j] / zoomFactor + 50.0f / zoomFactor; y < pageLimitsY[j+1] / zoomFactor; y+=50.0f/zoomFactor ) {
                    r.moveTo((float) pageLimitsX[i] / zoomFactor, y);
                    r.lineTo((float) pageLimitsX[i+1] / zoomFactor, y);
                }
                g.draw(r);
                // The 3 and 13 offsets are added after the zoom division, so they are not scaled.
                g.drawString(labelText, (float) pageLimitsX[i] / zoomFactor + 3.0f, (float) pageLimitsY[j] / zoomFactor + 13.0f);
            }
        }
        return DrawingResult.NORMAL;
    }
    /* This is the label drawn at the top left of each page. */
    final private static String labelText = "".intern();
}
