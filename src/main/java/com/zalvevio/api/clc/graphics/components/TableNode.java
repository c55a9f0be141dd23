/*
 * Draws a TableModel as a grid of cells on a drawing canvas and lets the user select a rectangular
 * block of cells and copy it as tab-separated text. An optional header row of column names sits
 * above y = 0, and an optional header column of 1-based row numbers sits left of x = 0.
 * refreshLayout measures each cell's text to build RowHeights; internalDraw then walks only the
 * visible rows and columns, reusing one text node and one rectangle node as stamps for every cell.
 * The mouse listener maps canvas points back to cells through getRowAtY and getColAtX, which
 * return -1 for a header and -2 for a point outside the table, and drives the inner Selection.
 * focusGained and focusLost add and remove the select-all and clear-selection key bindings, and
 * the model listeners added in the constructor stay attached until cleanup runs.
 */
package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SizeSequence;
import javax.swing.TransferHandler;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TableNode extends ChildDrawingNode implements Focusable {
    private static final String[] strings;

    /**
     * Detaches the listeners the constructor registered; until this runs the models hold
     * references to this node and repaint its editor on every change. With the short constructor,
     * the shared DEFAULT_LAYOUT_TABLE_MODEL gains one listener per node created.
     */
    @Override
    public void cleanup() {
        tableModel.removeTableModelListener(tableModelListener);
        layoutTableModel.removeTableLayoutModelListener(colorModelListener);
    }

    private static final Color HEADER_FILL_COLOR;
    private static final Color HEADER_STROKE_COLOR;
    private static final Color DEFAULT_FILL_COLOR;
    private static final Color DEFAULT_STROKE_COLOR;
    /**
     * Inset of cell text from the cell's left and top edges; the literals 3.0 and 6.0 in stamp,
     * refreshLayout and the constructor match this padding and twice it.
     */
    private static final double CELL_PADDING = 3.0D;
    private static final TableNode.TableLayoutModel DEFAULT_LAYOUT_TABLE_MODEL;
    /**
     * Default height for rows whose text fits; RowHeights rounds it up to a whole number and keeps
     * any measured row from falling below it.
     */
    private final double rowHeight;
    /**
     * Fixed width shared by every column, including the row-header column.
     */
    private final double colWidth;
    /**
     * Replaced by each refreshLayout call, so its row count matches the model as of the last
     * refresh.
     */
    private TableNode.RowHeights rowHeights;
    /**
     * Header flags are read by drawing and hit-testing, and by refreshLayout and selectAll, which
     * start from index -1 when a header is shown.
     */
    private boolean showColHeader;
    private boolean showRowHeader;
    private final TableNode.Selection selection;
    /**
     * One text node and one rectangle node are reconfigured for each cell just before it is drawn
     * or measured, so their state only describes a cell right after prepareStampsForCell.
     */
    private final TextNode cellRubberStamp;
    private final RectangleNode rectangleRubberStamp;
    private final TableModelListener tableModelListener;
    private final TableModel tableModel;
    private final TableNode.TableLayoutModelListener colorModelListener;
    private final TableNode.TableLayoutModel layoutTableModel;
    private final WorkbenchManager manager;
    private final AbstractGraphicsEditor editor;
    private final Action selectAllAction;
    private final Action clearSelectionAction;

    /**
     * Uses the shared default layout model: a null background, black text and alignment 1 for
     * every data cell.
     */
    public TableNode(TableModel tableModel, AbstractGraphicsEditor editor, WorkbenchManager manager, double colWidth, double rowHeight) {
        this(tableModel, DEFAULT_LAYOUT_TABLE_MODEL, editor, manager, colWidth, rowHeight);
    }

    /**
     * The fields are assigned before refreshLayout because measuring cells reads the table model,
     * the layout model and both stamps; the listeners are registered only afterwards, so no model
     * event reaches a half-built node.
     */
    public TableNode(final TableModel tableModel, final TableNode.TableLayoutModel layoutTableModel, final AbstractGraphicsEditor editor, final WorkbenchManager manager, double colWidth, double rowHeight) {
        boolean bln = StringNode.disabled;
        this.showColHeader = false;
        this.showRowHeader = false;
        this.selection = new TableNode.Selection();

        this.tableModel = tableModel;
        this.layoutTableModel = layoutTableModel;
        this.editor = editor;
        this.manager = manager;
        this.colWidth = colWidth;
        this.rowHeight = rowHeight;
        // Text stamp sized to the column width less 3.0 of padding on each side; for colWidth 80
        // that is 74.
        this.cellRubberStamp = new TextNode("", (float)(colWidth - 6.0D));
        // Unit rectangle; internalDraw stretches it to colWidth wide and the current row height
        // tall before each cell.
        this.rectangleRubberStamp = new RectangleNode(0.0D, 1.0D, 0.0D, 1.0D);
        this.refreshLayout();
        // On a table change, re-measures every row, since rows, columns or text may have changed,
        // and repaints; it skips both when the editor reports it is not valid.
        this.tableModelListener = new TableModelListener() {
            public void tableChanged(TableModelEvent tableModelEvent) {
                if (!StringNode.disabled) {
                    if (!editor.isValid()) {
                        return;
                    }
                    TableNode.this.refreshLayout();
                }
                editor.getScrollPane().repaint();
            }
        };
        this.tableModel.addTableModelListener(this.tableModelListener);
        // Layout changes only repaint; row heights are not re-measured here.
        this.colorModelListener = new TableNode.TableLayoutModelListener() {
            public void tableLayoutModelChanged() {
                if (!StringNode.disabled) {
                    if (!editor.isValid()) {
                        return;
                    }
                }
                editor.getScrollPane().repaint();
            }
        };
        this.layoutTableModel.addTableLayoutModelListener(this.colorModelListener);
        // Target of the Escape binding installed in focusGained.
        this.clearSelectionAction = new AbstractAction(strings[2]) {
            private static final long serialVersionUID = 2439587656425297635L;

            public void actionPerformed(ActionEvent actionEvent) {
                TableNode.this.selection.clear();
            }
        };
        // Target of the select-all keystroke installed in focusGained.
        this.selectAllAction = new AbstractAction(strings[1]) {
            private static final long serialVersionUID = 8450022891330263428L;

            public void actionPerformed(ActionEvent actionEvent) {
                TableNode.this.selection.selectAll();
            }
        };
        // The listener is wrapped by editor.decorateWithAutoPan before being attached to this
        // node.
        this.addMouseInputListener(editor.decorateWithAutoPan(new MouseInputAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                boolean bln = StringNode.disabled;
                if (!bln && !editor.isValid()) {
                    return;
                }
                // Selection reacts only in the editor's select mode and, when StringNode.disabled
                // is false, only to the primary button.
                if (editor.getMouseMode() != MouseMode.SELECT_MODE) {
                    return;
                }
                if (!bln && mouseEvent.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                ClcMouseEvent clcMouseEvent = (ClcMouseEvent)mouseEvent;
                // Hit-test in canvas coordinates: -1 is a header cell and -2 a point outside the
                // table.
                int rowAtY = TableNode.this.getRowAtY(clcMouseEvent.getDoubleY());
                int colAtX = TableNode.this.getColAtX(clcMouseEvent.getDoubleX());
                // Pressing outside the table on either axis drops the selection.
                if (rowAtY == -2 || (!bln && colAtX == -2)) {
                    TableNode.this.selection.clear();
                    return;
                }

                // Shift-click with an existing selection keeps the anchor and moves only the far
                // corner.
                if (!bln && TableNode.this.selection.isActive() && clcMouseEvent.isShiftDown()) {
                    TableNode.this.selection.expandSelection(rowAtY, colAtX);
                    return;
                }

                // Otherwise the pressed cell becomes both the anchor and the end of a new one-cell
                // selection.
                TableNode.this.selection.startSelection(rowAtY, colAtX);
                if (bln) {
                    TableNode.this.selection.clear();
                }
            }

            @Override
            public void mouseDragged(MouseEvent mouseEvent) {
                boolean bln = StringNode.disabled;
                if (!bln && !editor.isValid()) {
                    return;
                }
                if (editor.getMouseMode() != MouseMode.SELECT_MODE) {
                    return;
                }
                // 1024 is InputEvent.BUTTON1_DOWN_MASK, so a drag extends the selection only while
                // the primary button is held.
                if (!bln && (mouseEvent.getModifiersEx() & 1024) <= 0) {
                    return;
                }
                ClcMouseEvent clcMouseEvent = (ClcMouseEvent)mouseEvent;
                // A drag with no active selection is ignored; the same int then holds the row
                // under the pointer.
                int rowAtY = TableNode.this.selection.isActive() ? 1 : 0;
                if (!bln) {
                    if (rowAtY == 0) {
                        return;
                    }
                    rowAtY = TableNode.this.getRowAtY(clcMouseEvent.getDoubleY());
                }

                int colAtX = TableNode.this.getColAtX(clcMouseEvent.getDoubleX());
                // A drag point outside the table on either axis leaves the selection's end corner
                // where it was.
                if (!bln && rowAtY == -2) {
                    return;
                }
                if (bln || colAtX != -2) {
                    TableNode.this.selection.expandSelection(rowAtY, colAtX);
                }
            }
        }));
        if (bln) {
            AbstractDrawingNode.toggleState = !AbstractDrawingNode.toggleState;
        }
    }

    /**
     * Only the flags change, so width, height and drawing show the header at once. The header row
     * keeps the default height until the next refreshLayout measures it, which setFont and
     * table-model events trigger.
     */
    public void setShowHeaders(boolean showColHeader, boolean showRowHeader) {
        this.showColHeader = showColHeader;
        this.showRowHeader = showRowHeader;
    }

    public boolean hasSelection() {
        return this.selection.isActive();
    }

    public void clearSelection() {
        this.selection.clear();
    }

    public TransferHandler getTransferHandler() {
        return this.selection.getTransferHandler();
    }

    /**
     * A new font changes the text heights, so every row is re-measured.
     */
    public void setFont(Font font) {
        this.cellRubberStamp.setFontNoRepaint(font);
        this.refreshLayout();
    }

    public Font getFont() {
        return this.cellRubberStamp.getFont();
    }

    /**
     * Row -1 gives the column-header height; other rows come from RowHeights.
     */
    public double getRowHeight(int row) {
        return this.rowHeights.getSize(row);
    }

    /**
     * Top edge of the row; the header row -1 sits above 0, at minus its own height.
     */
    public double getRowPosition(int row) {
        return this.rowHeights.getPosition(row);
    }

    public double getColumnWidth() {
        return this.colWidth;
    }

    /**
     * Full extent including the row-header column, which lies at negative x.
     */
    public double getWidth() {
        return this.getTableWidth() + this.getRowHeaderWidth();
    }

    public double getHeight() {
        return this.getTableHeight() + this.getColumnHeaderHeight();
    }

    public double getRowHeaderWidth() {
        return (StringNode.disabled || this.showRowHeader) ? this.colWidth : 0.0D;
    }

    public double getTableWidth() {
        return (double)this.tableModel.getColumnCount() * this.colWidth;
    }

    /**
     * The header height is the stored height of row -1, never below the default row height.
     */
    public double getColumnHeaderHeight() {
        return (StringNode.disabled || this.showColHeader) ? this.rowHeights.getSize(-1) : 0.0D;
    }

    /**
     * Sum of the data-row heights only; 3 rows with a default of 20 and no taller cells give 60.
     */
    public double getTableHeight() {
        return this.rowHeights.getTotalSize();
    }

    /**
     * Binds A with the platform's control-or-command mask to select-all and Escape to clear. Each
     * action's value under strings[0] is the key in both maps, so the keystroke resolves to its
     * action. The returned handler lets the caller copy the selection.
     */
    public TransferHandler focusGained(InputMap inputMap, ActionMap actionMap) {
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, Platform.getControlOrCommandMask()), this.selectAllAction.getValue(strings[0]));
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), this.clearSelectionAction.getValue(strings[0]));
        actionMap.put(this.selectAllAction.getValue(strings[0]), this.selectAllAction);
        actionMap.put(this.clearSelectionAction.getValue(strings[0]), this.clearSelectionAction);
        return this.selection.getTransferHandler();
    }

    /**
     * Clearing the selection first updates the clipboard actions before the bindings are removed.
     */
    public void focusLost(InputMap inputMap, ActionMap actionMap) {
        this.clearSelection();
        inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_A, Platform.getControlOrCommandMask()));
        inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        actionMap.remove(this.selectAllAction.getValue(strings[0]));
        actionMap.remove(this.clearSelectionAction.getValue(strings[0]));
    }

    /**
     * Draws only the cells overlapping the area from areaLeft to areaRight and areaTop to
     * areaBottom, where data cell (0, 0) has its top-left corner at the origin.
     */
    @Override
    public DrawingResult internalDraw(Graphics2D g, boolean doIdleDraw, DrawingLayer layer, double areaLeft, double areaRight, double areaTop, double areaBottom) {
        boolean bln = StringNode.disabled;
        double height = this.getHeight();
        int firstCol;
        if (!bln) {
            // Skips all drawing when the area lies past the bottom, above the header, right of the
            // table or left of the row header.
            if (height < areaTop) {
                return DrawingResult.NORMAL;
            } else if (-this.getColumnHeaderHeight() > areaBottom) {
                return DrawingResult.NORMAL;
            } else if (this.getWidth() < areaLeft) {
                return DrawingResult.NORMAL;
            } else if (-this.getRowHeaderWidth() > areaRight) {
                return DrawingResult.NORMAL;
            }
            // Every cell is one column wide; only its height varies per row.
            this.rectangleRubberStamp.setEndX(this.colWidth);
            // Column -1 is the row-header column, drawn at x = -colWidth.
            firstCol = this.showRowHeader ? -1 : 0;
        } else {
            firstCol = height < areaTop ? -1 : (height == areaTop ? 0 : 1);
        }

        // Visible columns plus one column of slack on each side. For colWidth 50, areaLeft 120,
        // areaRight 260 and 10 columns, minCol = max(0, 2 - 1) = 1 and maxCol = min(10, 5 + 1) =
        // 6, so columns 1 to 5 are stamped; maxCol is exclusive and never exceeds the column
        // count.
        int minCol = Math.max(firstCol, (int)(areaLeft / this.colWidth) - 1);
        int maxCol = Math.min(this.tableModel.getColumnCount(), (int)(areaRight / this.colWidth) + 1);
        // Row -1 is the column-header row when it is shown.
        int firstRow = this.showColHeader ? 1 : 0;
        if (!bln) {
            firstRow = firstRow != 0 ? -1 : 0;
        }
        // getIndex gives -2 for an areaTop above the header, and taking the max with firstRow
        // turns that into the first drawable row.
        int minRow = Math.max(firstRow, this.rowHeights.getIndex(areaTop));
        // Rows are then walked downward by their accumulated height until the area's bottom or the
        // last model row is passed.
        double topPadding = this.rowHeights.getPosition(minRow);

        while (topPadding < areaBottom && minRow < this.tableModel.getRowCount()) {
            double size = this.rowHeights.getSize(minRow);
            this.rectangleRubberStamp.setEndY(size);
            double px = (double)minCol * this.colWidth;
            int center = minCol;

            while (center < maxCol) {
                // Each cell reconfigures the shared stamps and draws them at its top-left corner,
                // with selection decided per cell.
                this.prepareStampsForCell(minRow, center);
                this.stamp(g, doIdleDraw, layer, px, topPadding, this.selection.isSelected(minRow, center));
                px += this.colWidth;
                ++center;
                if (bln) {
                    break;
                }
            }

            if (bln) {
                break;
            }

            topPadding += size;
            ++minRow;
        }

        return DrawingResult.NORMAL;
    }

    /**
     * Data cells give the model value, (-1, col) the column name, and (row, -1) the row number
     * counted from 1, so row 0 shows "1". The corner (-1, -1) and a null model value give an empty
     * string. Copying uses the same text, so header cells copy their labels.
     */
    private String getStringForCell(int row, int col) {
        boolean bln = StringNode.disabled;
        Object object = null;
        if (!bln) {
            if (row >= 0 && col >= 0) {
                object = this.tableModel.getValueAt(row, col);
            } else if (row == -1 && col >= 0) {
                object = this.tableModel.getColumnName(col);
            } else if (col == -1 && row >= 0) {
                object = String.valueOf(row + 1);
            }
        } else if (row == -1) {
            object = String.valueOf(row);
        }

        if (!bln) {
            if (object == null) {
                return "";
            }
        }

        return object.toString();
    }

    /**
     * Header cells, in the header row or the row-header column, use alignment 1; data cells ask
     * the layout model by column only.
     */
    private int getAlignmentForCell(int row, int col) {
        boolean bln = StringNode.disabled;
        if (!bln) {
            if (row < 0) {
                return 1;
            }

            if (col >= 0) {
                return this.layoutTableModel.getAlignment(col);
            }

            return 1;
        }

        return row;
    }

    /**
     * Any header cell gets HEADER_FILL_COLOR; data cells ask the layout model, which may return
     * null as the default model does.
     */
    private Color getFillColorForCell(int row, int col) {
        int index = row;
        if (!StringNode.disabled) {
            if (row < 0) {
                return HEADER_FILL_COLOR;
            }

            index = col;
        }

        if (index >= 0) {
            return this.layoutTableModel.getBackgroundColor(row, col);
        } else {
            return HEADER_FILL_COLOR;
        }
    }

    /**
     * Same header rule as getFillColorForCell, here giving the text color.
     */
    private Color getStrokeColorForCell(int row, int col) {
        int index = row;
        if (!StringNode.disabled) {
            if (row < 0) {
                return HEADER_STROKE_COLOR;
            }

            index = col;
        }

        if (index >= 0) {
            return this.layoutTableModel.getForegroundColor(row, col);
        } else {
            return HEADER_STROKE_COLOR;
        }
    }

    /**
     * Runs before every stamp or measurement. Text, alignment and color are set without
     * refreshing, and refreshLayoutInfo then re-measures once for all three. The fill color is set
     * again for each cell, which replaces the selection fill that stamp leaves on the rectangle.
     */
    private void prepareStampsForCell(int row, int col) {
        this.cellRubberStamp.setTextNoRefresh(this.getStringForCell(row, col));
        this.cellRubberStamp.setAlignmentNoRefresh(this.getAlignmentForCell(row, col));
        this.cellRubberStamp.setColorNoRepaint(this.getStrokeColorForCell(row, col));
        this.cellRubberStamp.refreshLayoutInfo();
        this.rectangleRubberStamp.invalidateShapes(true, true);
        this.rectangleRubberStamp.setFrameColor(Color.BLACK);
        this.rectangleRubberStamp.setFillColor(this.getFillColorForCell(row, col));
    }

    /**
     * Draws the cell rectangle, then the text inset by 3.0 on both axes if it is not empty, then,
     * for a selected cell, the rectangle again with the editor's selection color over the text.
     * Each draw receives a copy of g's transform, not the live object.
     */
    private void stamp(Graphics2D g, boolean doIdleDraw, DrawingLayer layer, double x, double y, boolean selected) {
        AffineTransform affineTransform = (AffineTransform)g.getTransform().clone();
        this.rectangleRubberStamp.setScalableOffset(x, y);
        this.rectangleRubberStamp.draw(g, doIdleDraw, layer, affineTransform);
        boolean bln = StringNode.disabled;
        int textLen = this.cellRubberStamp.getText().length();
        if (!bln) {
            if (textLen > 0) {
                this.cellRubberStamp.setScalableOffset(x + 3.0D, y + 3.0D);
                this.cellRubberStamp.draw(g, doIdleDraw, layer, affineTransform);
            }

            textLen = selected ? 1 : 0;
        }

        if (textLen != 0) {
            this.rectangleRubberStamp.setFillColor(SelectionTools.getSelectionColor(this.editor, true));
            this.rectangleRubberStamp.draw(g, doIdleDraw, layer, affineTransform);
        }

    }

    /**
     * Delegates to RowHeights: -2 outside, -1 in the column-header band, otherwise the data row.
     */
    private int getRowAtY(double y) {
        return this.rowHeights.getIndex(y);
    }

    /**
     * Returns -2 left of the row-header band or right of the last column, -1 inside the row-header
     * band, otherwise floor(x / colWidth). A hidden row header has width 0, so its band is empty.
     * With colWidth 50 and 4 columns, x = 130 gives 2 and x = 200 gives -2.
     */
    private int getColAtX(double x) {
        boolean bln = StringNode.disabled;
        double rowHeaderLeft = -this.getRowHeaderWidth();
        if (!bln) {
            if (x < rowHeaderLeft) {
                return -2;
            }

            if (x < 0.0D) {
                return -1;
            }
        } else if (x < rowHeaderLeft) {
            return -1;
        }

        double value = x / this.colWidth;
        // positive when value is negative or NaN
        int sign = 0.0D < value ? -1 : (0.0D == value ? 0 : 1);
        if (bln) {
            return sign;
        }

        if (sign > 0) {
            return -2;
        }

        return value < (double)this.tableModel.getColumnCount() ? (int)value : -2;
    }

    /**
     * Builds a new RowHeights and measures every cell of every row with the drawing stamp, headers
     * included when shown. A row's height is its tallest cell's text plus 6.0 of padding, and
     * RowHeights ignores heights not above the default. For a default of 20 and tallest text 31.2,
     * the row becomes ceil(37.2) = 38. The work grows with rows times columns and repeats on every
     * table-model event.
     */
    private void refreshLayout() {
        boolean bln = StringNode.disabled;
        this.rowHeights = new TableNode.RowHeights(this.tableModel.getRowCount(), this.rowHeight);
        // Starting at -1 lets the column-header row set its own height through
        // RowHeights.setSize(-1, ...).
        int row = this.showColHeader ? 1 : 0;
        if (!bln) {
            row = row != 0 ? -1 : 0;
        }

        while(row < this.tableModel.getRowCount()) {
            double maxHeight = 0.0D;
            // Row-header cells hold only row numbers but are measured with the rest.
            int col = this.showRowHeader ? 1 : 0;
            if (!bln) {
                col = col != 0 ? -1 : 0;
            }

            while(col < this.tableModel.getColumnCount()) {
                this.prepareStampsForCell(row, col);
                maxHeight = Math.max(maxHeight, this.cellRubberStamp.getHeight() + 6.0D);
                ++col;
                if (bln) {
                    return;
                }
            }

            this.rowHeights.setSize(row, maxHeight);
            ++row;
            if (bln) {
                break;
            }
        }

    }

    static {
        // Fills the three entries of strings, which serve as the two action names and as the
        // shared key for the input and action maps, then sets the color constants and the shared
        // default layout model.
        String[] decoded = new String[3];
        char[] c = "".toCharArray();
        int i = 0;
        while (i < c.length) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 61;
            }

            c[i] = (char)(c[i] ^ key);
            ++i;
        }

        decoded[0] = (new String(c)).intern();
        c = "".toCharArray();
        i = 0;
        while (i < c.length) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 61;
            }

            c[i] = (char)(c[i] ^ key);
            ++i;
        }

        decoded[1] = (new String(c)).intern();
        c = "".toCharArray();
        i = 0;
        while (i < c.length) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 61;
            }

            c[i] = (char)(c[i] ^ key);
            ++i;
        }

        decoded[2] = (new String(c)).intern();
        strings = decoded;
        HEADER_FILL_COLOR = Color.LIGHT_GRAY;
        HEADER_STROKE_COLOR = Color.BLACK;
        // DefaultTableLayoutModel hands out this null background for every data cell.
        DEFAULT_FILL_COLOR = null;
        DEFAULT_STROKE_COLOR = Color.BLACK;
        DEFAULT_LAYOUT_TABLE_MODEL = new TableNode.DefaultTableLayoutModel();
    }

    /**
     * Supplies per-cell colors and per-column alignment for data cells; TableNode handles header
     * cells itself. A node repaints after a layout change only when fireTableLayoutModelChanged
     * reaches its listener.
     */
    public interface TableLayoutModel {
        Color getForegroundColor(int row, int col);

        Color getBackgroundColor(int row, int col);

        int getAlignment(int col);

        void addTableLayoutModelListener(TableNode.TableLayoutModelListener listener);

        void removeTableLayoutModelListener(TableNode.TableLayoutModelListener listener);

        void fireTableLayoutModelChanged();
    }

    /**
     * Uniform layout with a plain listener list; one instance is shared by all nodes made with the
     * short constructor.
     */
    public static class DefaultTableLayoutModel implements TableNode.TableLayoutModel {
        /**
         * Duplicates are kept, and remove drops only the first match.
         */
        private final List<TableNode.TableLayoutModelListener> listeners = new ArrayList<>();

        public DefaultTableLayoutModel() {
        }

        public Color getBackgroundColor(int row, int col) {
            return TableNode.DEFAULT_FILL_COLOR;
        }

        public Color getForegroundColor(int row, int col) {
            return TableNode.DEFAULT_STROKE_COLOR;
        }

        public int getAlignment(int col) {
            return 1;
        }

        public final void addTableLayoutModelListener(TableNode.TableLayoutModelListener listener) {
            this.listeners.add(listener);
        }

        public final void removeTableLayoutModelListener(TableNode.TableLayoutModelListener listener) {
            this.listeners.remove(listener);
        }

        /**
         * Notifies listeners in the order they were added.
         */
        public final void fireTableLayoutModelChanged() {
            boolean bln = StringNode.disabled;
            for (TableNode.TableLayoutModelListener listener : this.listeners) {
                listener.tableLayoutModelChanged();
                if (bln) {
                    break;
                }
            }

        }
    }

    /**
     * Rectangular cell range stored as an anchor corner, where selection began, and an end corner
     * that drags and shift-clicks move. The corners may lie in any order, and the from/to helpers
     * normalize them. Indices may be -1, so header cells can be included, and each change of
     * active makes the workbench update its clipboard actions.
     */
    private final class Selection {
        private final TransferHandler transferHandler;
        private boolean active;
        private int anchorRow;
        private int anchorCol;
        private int endRow;
        private int endCol;

        private Selection() {
            // Copy-only: imports are refused, and source action 1 is TransferHandler.COPY.
            this.transferHandler = new TransferHandler() {
                private static final long serialVersionUID = -8837873578568079030L;

                @Override
                public boolean canImport(JComponent jComponent, DataFlavor[] dataFlavors) {
                    return false;
                }

                @Override
                public int getSourceActions(JComponent jComponent) {
                    return 1;
                }

                @Override
                protected Transferable createTransferable(JComponent c) {
                    // The text is captured once when the transferable is created, so later
                    // selection changes do not alter what was copied.
                    final String data = Selection.this.getTabDelimitedSelection();
                    return new Transferable() {
                        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
                            if (DataFlavor.stringFlavor.equals(flavor)) {
                                return data;
                            }
                            throw new UnsupportedFlavorException(flavor);
                        }

                        public DataFlavor[] getTransferDataFlavors() {
                            return new DataFlavor[]{DataFlavor.stringFlavor};
                        }

                        public boolean isDataFlavorSupported(DataFlavor flavor) {
                            return DataFlavor.stringFlavor.equals(flavor);
                        }
                    };
                }
            };
        }

        void startSelection(int row, int col) {
            this.anchorRow = row;
            this.anchorCol = col;
            this.endRow = row;
            this.endCol = col;
            this.active = true;
            this.activate();
            this.repaint();
        }

        boolean isActive() {
            return this.active;
        }

        TransferHandler getTransferHandler() {
            return this.transferHandler;
        }

        /**
         * Moves only the end corner and leaves active unchanged, so callers check isActive first,
         * as the mouse listener does.
         */
        void expandSelection(int row, int col) {
            this.endRow = row;
            this.endCol = col;
            this.repaint();
        }

        /**
         * Inclusive on both axes, so a selection whose corners are equal still covers its one
         * cell.
         */
        boolean isSelected(int row, int col) {
            boolean bln = StringNode.disabled;
            if (bln) {
                return (this.active ? 1 : 0) <= col;
            }

            return this.active
                    && this.fromCol() <= col && col <= this.toCol()
                    && this.fromRow() <= row && row <= this.toRow();
        }

        void clear() {
            this.deactivate();
            this.repaint();
        }

        /**
         * Spans from the header row and column when shown (index -1), otherwise from 0, to the
         * last model row and column.
         */
        void selectAll() {
            boolean bln = StringNode.disabled;
            int start = TableNode.this.showColHeader ? 1 : 0;
            if (!bln) {
                start = start != 0 ? -1 : 0;
            }

            this.anchorRow = start;
            start = TableNode.this.showRowHeader ? 1 : 0;
            if (!bln) {
                start = start != 0 ? -1 : 0;
            }

            this.anchorCol = start;
            this.endRow = TableNode.this.tableModel.getRowCount() - 1;
            this.endCol = TableNode.this.tableModel.getColumnCount() - 1;
            this.activate();
            this.repaint();
        }

        /**
         * Runs on every start and select-all, even when already active, so clipboard actions are
         * refreshed each time.
         */
        private void activate() {
            this.active = true;
            TableNode.this.manager.getActionManager().updateClipBoardActions();
        }

        /**
         * Repaints the whole scroll pane rather than just the changed cells.
         */
        private void repaint() {
            TableNode.this.editor.getScrollPane().repaint();
        }

        private void deactivate() {
            this.active = false;
            TableNode.this.manager.getActionManager().updateClipBoardActions();
        }

        /**
         * Every cell, including the last in a row, is followed by a tab, and every row by a
         * newline; a 2 by 2 selection of a, b over c, d gives "a\tb\t\nc\td\t\n". An inactive
         * selection gives an empty string.
         */
        private String getTabDelimitedSelection() {
            boolean bln = StringNode.disabled;
            if (!this.active) {
                return "";
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                int row = this.fromRow();

                while(row <= this.toRow()) {
                    int col = this.fromCol();

                    while(true) {
                        if (col <= this.toCol()) {
                            stringBuffer.append(TableNode.this.getStringForCell(row, col));
                            stringBuffer.append("\t");
                            ++col;
                            if (!bln) {
                                continue;
                            }

                            break;
                        }

                        stringBuffer.append("\n");
                        break;
                    }

                    if (bln) {
                        break;
                    }

                    ++row;
                }

                return stringBuffer.toString();
            }
        }

        /**
         * Anchor (5, 3) with end (2, 1) covers rows 2 to 5 and columns 1 to 3.
         */
        private int fromCol() {
            return Math.min(this.anchorCol, this.endCol);
        }

        private int toCol() {
            return Math.max(this.anchorCol, this.endCol);
        }

        private int fromRow() {
            return Math.min(this.anchorRow, this.endRow);
        }

        private int toRow() {
            return Math.max(this.anchorRow, this.endRow);
        }
    }

    /**
     * Notified by TableLayoutModel.fireTableLayoutModelChanged; TableNode's listener only
     * repaints.
     */
    public interface TableLayoutModelListener {
        void tableLayoutModelChanged();
    }

    /**
     * Integer row heights, each rounded up with Math.ceil, plus a separate height for the
     * column-header row at index -1. The SizeSequence stays null, with every row at the default
     * height, until some data row measures taller; positions and indices then come from it.
     */
    private static class RowHeights {
        private final int rowCount;
        private int defaultRowHeight;
        private int colHeaderHeight;
        private SizeSequence sizes;

        /**
         * The header height starts at the default and changes only if the header row measures
         * taller.
         */
        RowHeights(int rowCount, double defaultRowHeight) {
            this.rowCount = rowCount;
            this.defaultRowHeight = this.toInt(defaultRowHeight);
            this.colHeaderHeight = this.defaultRowHeight;
        }

        /**
         * Ignores sizes that do not exceed the default after rounding, so rows only grow. Row -1
         * goes to colHeaderHeight, and other rows go to the SizeSequence, created on first use
         * with rowCount entries of the default height. With a default of 20, setSize(2, 20.0) does
         * nothing and setSize(2, 20.4) stores 21.
         */
        void setSize(int row, double size) {
            boolean bln = StringNode.disabled;
            int value = this.toInt(size);
            int limit = this.defaultRowHeight;
            if (!bln) {
                if (value <= this.defaultRowHeight) {
                    return;
                }

                value = row;
                limit = -1;
            }

            if (value == limit) {
                this.colHeaderHeight = this.toInt(size);
            } else {
                if (bln || this.sizes != null) {
                    this.sizes.setSize(row, this.toInt(size));
                } else {
                    this.sizes = new SizeSequence(this.rowCount, this.defaultRowHeight);
                    this.sizes.setSize(row, this.toInt(size));
                }

            }
        }

        /**
         * Row -1 returns the header height; other rows return the default, or their SizeSequence
         * entry once one exists.
         */
        double getSize(int row) {
            boolean bln = StringNode.disabled;
            int result = row;
            if (!bln) {
                if (row != -1) {
                    SizeSequence sizeSequence = this.sizes;
                    if (!bln) {
                        if (sizeSequence == null) {
                            return (double)this.defaultRowHeight;
                        }

                        sizeSequence = this.sizes;
                    }

                    return (double)sizeSequence.getSize(row);
                }

                result = this.colHeaderHeight;
            }

            return (double)result;
        }

        /**
         * Returns -2 above the header band or past the last row, -1 within the header band,
         * otherwise the row containing y. Without a SizeSequence it divides by the default: with a
         * default of 20 and 5 rows, y = 45 gives 2 and y = 100 gives -2. With one, y is rounded up
         * before the lookup.
         */
        int getIndex(double y) {
            boolean bln = StringNode.disabled;
            double headerTop = (double)(-this.colHeaderHeight);
            if (bln) {
                return y < headerTop ? -1 : (y == headerTop ? 0 : 1);
            }

            if (y < headerTop) {
                return -2;
            }

            if (y < 0.0D) {
                return -1;
            }

            if (this.sizes == null) {
                double v = y / (double)this.defaultRowHeight;
                // negative or NaN
                if (!(v >= 0.0D)) {
                    return -2;
                }

                return v < (double)this.rowCount ? (int)v : -2;
            } else {
                int index = this.sizes.getIndex(this.toInt(y));
                return index >= 0 && index < this.rowCount ? index : -2;
            }
        }

        /**
         * Top edge of a row; row -1 sits at minus the header height, so the header band ends
         * exactly at 0.
         */
        double getPosition(int row) {
            boolean bln = StringNode.disabled;
            int result = row;
            if (!bln) {
                if (row != -1) {
                    SizeSequence sizeSequence = this.sizes;
                    if (!bln) {
                        if (sizeSequence == null) {
                            return (double)(row * this.defaultRowHeight);
                        }

                        sizeSequence = this.sizes;
                    }

                    return (double)sizeSequence.getPosition(row);
                }

                result = -this.colHeaderHeight;
            }

            return (double)result;
        }

        /**
         * Bottom edge of the last row. A SizeSequence exists only after a data row grew, which
         * needs at least one row, so rowCount - 1 is a valid index there. Without one the total is
         * rowCount times the default, 0 for an empty model.
         */
        double getTotalSize() {
            SizeSequence sizeSequence = this.sizes;
            if (!StringNode.disabled) {
                if (sizeSequence == null) {
                    return (double)(this.rowCount * this.defaultRowHeight);
                }

                sizeSequence = this.sizes;
            }

            return (double)(sizeSequence.getPosition(this.rowCount - 1) + this.sizes.getSize(this.rowCount - 1));
        }

        /**
         * Rounding up turns a height such as 20.01 into 21.
         */
        private int toInt(double d) {
            return (int)Math.ceil(d);
        }
    }
}
