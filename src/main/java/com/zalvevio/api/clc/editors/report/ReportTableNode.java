package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.clc.graphics.components.Focusable;
import com.zalvevio.api.clc.graphics.components.TableNode;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Font;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.TransferHandler;

/** A table of a report; its cells can be selected and copied while it has the keyboard focus. */
class ReportTableNode extends ReportElementNode implements Focusable {

    private static final double ROW_HEIGHT = 16;

    private final TableNode tableNode;

    ReportTableNode(ReportElement element, ReportEditor editor, WorkbenchManager manager, double viewSize) {
        ReportTableElement tableElement = (ReportTableElement) element;
        int columns = Math.max(1, tableElement.getTable().getColumnCount());
        double columnWidth = Math.max(60, Math.min(200, viewSize / columns));
        tableNode = new TableNode(tableElement.getTable(), editor, manager, columnWidth, ROW_HEIGHT);
        tableNode.setShowHeaders(true, tableElement.isLeftColumnFixed());
        addChild(tableNode);
    }

    public void setFont(Font font) {
        tableNode.setFont(font);
        // the table draws its headers above and left of its origin; they belong inside this node
        tableNode.setOffset(tableNode.getRowHeaderWidth(), tableNode.getColumnHeaderHeight());
        setSize();
    }

    public double getHeight() {
        return tableNode.getHeight();
    }

    public double getWidth() {
        return tableNode.getWidth();
    }

    @Override
    public boolean isInside(double x, double y) {
        return x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight();
    }

    public boolean hasSelection() {
        return tableNode.hasSelection();
    }

    public TransferHandler focusGained(InputMap im, ActionMap am) {
        return tableNode.focusGained(im, am);
    }

    public void focusLost(InputMap im, ActionMap am) {
        tableNode.focusLost(im, am);
    }
}
