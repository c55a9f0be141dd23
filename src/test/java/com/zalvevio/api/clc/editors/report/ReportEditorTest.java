package com.zalvevio.api.clc.editors.report;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.datatypes.ClcReportTableModel;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.framework.general.TestWorkbench;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A report drawn by its view: a table with its column header starts where the report places it,
 * so it does not run into the element above.
 */
public class ReportEditorTest {

    @Test
    public void tableIsDrawnWhereTheReportPlacesIt() {
        List<ReportElement> elements = Arrays.<ReportElement>asList(new ReportTableElement(null,
                new ClcReportTableModel(new String[] { "k", "v" }, new String[][] { { "a", "1" }, { "b", "2" } }), "t"));
        ReportEditor editor = new ReportEditor();
        editor.init(new TestWorkbench(), new ClcObject[] { new SimpleReport(elements, null) }, null);

        // A white background, so any pixel the canvas draws counts as drawn.
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 200);
        g.setClip(0, 0, 400, 200);
        // Shifting by 50 checks that the canvas draws relative to the current transform rather
        // than the image origin.
        g.translate(0, 50);
        editor.getCanvas().paint(g);
        g.dispose();
        // Find the first and last rows holding a non-white pixel: the top and bottom of what was
        // drawn.
        int top = -1, bottom = -1;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 400; x++) {
                if (image.getRGB(x, y) != Color.WHITE.getRGB()) {
                    top = top < 0 ? y : top;
                    bottom = y;
                }
            }
        }
        // the report starts 10 points down; the table is as high as its node says
        double zoom = editor.getCanvas().getZoomFactor();
        assertEquals(50 + 10 * zoom, top, 1.5);
        // maxY includes the 10-point top margin. The tolerance of 1.5 pixels allows for rounding
        // once coordinates are scaled.
        assertEquals((editor.getCanvas().maxY - 10) * zoom, bottom - top, 1.5);
        editor.cleanup();
    }
}
