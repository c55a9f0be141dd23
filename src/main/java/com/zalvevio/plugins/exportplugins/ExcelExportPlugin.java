/*
 * Writes reports and tabular objects into an Excel workbook with the jxl library, one sheet per
 * exported object in input order. doExport creates the workbook, builds the cell formats through
 * initFormats, then hands each object either to writeReport, which walks report elements
 * recursively through writeElement, or to writeTable. All writers share the instance fields
 * sheetIndex and rowIndex: each places cells at the current row of the current sheet and then
 * advances rowIndex, so the order of the calls fixes the layout. Failures do not throw; they are
 * kept as warnings that getWarnings returns afterwards.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.io.WarningAble;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.clc.datatypes.ClcReportTableModel;
import com.zalvevio.api.clc.datatypes.report.ReportCompositeElement;
import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.datatypes.report.ReportLinkElement;
import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.clc.datatypes.report.ReportTextElement;
import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableHyperlink;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * As a WarningAble, the plugin keeps the reasons of the last failed doExport for getWarnings, and
 * those reasons stay until the next export starts.
 */
public class ExcelExportPlugin extends ExportPlugin implements WarningAble
{

    public static final String PLUGIN_GROUP;
    /**
     * Built again on every doExport by initFormats, so the writers must not run before that call.
     */
    private WritableCellFormat headerFormat;
    private WritableCellFormat cellFormat;
    /**
     * Five heading formats, largest first, picked by the level of a composite element.
     */
    private WritableCellFormat[] headingFormats;
    /**
     * Row of the current sheet that the next write goes to; set back to 0 for each exported
     * object.
     */
    private int rowIndex;
    /**
     * Position of the sheet being written, which matches the object's position in the export
     * array.
     */
    private int sheetIndex;
    /**
     * Null means no warning; doExport clears it at the start of each run.
     */
    private List<String> warnings;
    /**
     * Filled once by the static block and read by index: 0 is the row-overflow warning, 1 the
     * class key, 2 and 3 the file filter, 4 the placeholder for non-tabular graphics, 5 the plugin
     * name.
     */
    private static final String strings[];

    public ExcelExportPlugin()
    {
    }

    /**
     * Accepts a set of classes only if every one is a Report subtype or passes
     * TabularTools.isTabular; one class that is neither rejects the whole set.
     */
    public boolean canExport(Class<?> classes[])
    {
        // A null or empty array is rejected, so an empty selection is never reported as
        // exportable.
        if(classes == null)
            return false;
        if(classes.length == 0)
            return false;
        Class aclass[] = classes;
        int i = aclass.length;
        for(int j = 0; j < i; j++)
        {
            Class class1 = aclass[j];
            if(!Report.class.isAssignableFrom(class1))
            {
                boolean flag = com.zalvevio.api.clc.util.tabular.TabularTools.isTabular(class1);
                if(!flag)
                    return false;
            }
        }

        return true;
    }

    private void initFormats()
    {
        headerFormat = createHeaderFormat();
        cellFormat = createCellFormat();
        headingFormats = createHeadingFormats();
    }

    /**
     * Index 0 is 18pt bold, 1 is 16pt bold, 2 is 16pt italic, 3 is 14pt bold and 4 is plain 12pt,
     * all Arial.
     */
    private static WritableCellFormat[] createHeadingFormats()
    {
        WritableFont writablefont = new WritableFont(WritableFont.ARIAL, 18, WritableFont.BOLD);
        WritableFont writablefont1 = new WritableFont(WritableFont.ARIAL, 16, WritableFont.BOLD);
        WritableFont writablefont2 = new WritableFont(WritableFont.ARIAL, 16, WritableFont.NO_BOLD, true);
        WritableFont writablefont3 = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
        WritableFont writablefont4 = new WritableFont(WritableFont.ARIAL, 12);
        return (new WritableCellFormat[] {
            new WritableCellFormat(writablefont), new WritableCellFormat(writablefont1), new WritableCellFormat(writablefont2), new WritableCellFormat(writablefont3), new WritableCellFormat(writablefont4)
        });
    }

    /**
     * Grey, wrapping, hair-bordered format for column headers; if a setter throws, the format is
     * returned with the settings applied so far.
     */
    private static WritableCellFormat createHeaderFormat()
    {
        WritableCellFormat writablecellformat = new WritableCellFormat();
        try
        {
            writablecellformat.setBackground(Colour.GRAY_25);
            writablecellformat.setWrap(true);
            writablecellformat.setBorder(Border.ALL, BorderLineStyle.HAIR);
        }
        catch(WriteException writeexception) { }
        return writablecellformat;
    }

    /**
     * Format for data cells: a hair border only, with the same handling when the setter throws.
     */
    private static WritableCellFormat createCellFormat()
    {
        WritableCellFormat writablecellformat = new WritableCellFormat();
        try
        {
            writablecellformat.setBorder(Border.ALL, BorderLineStyle.HAIR);
        }
        catch(WriteException writeexception) { }
        return writablecellformat;
    }

    protected ClcFileFilter createFileFilter()
    {
        return new ClcFileFilter(new String[] {
            strings[2]
        }, strings[3]);
    }

    /**
     * Returns true only when the workbook was written and closed; on a jxl write failure it
     * returns false and leaves the reason in warnings.
     */
    public boolean doExport(ClcObject aclcobject[], BufferedOutputStream bufferedoutputstream, Map<String, Object> map)
        throws IOException, PersistenceException
    {
        warnings = null;
        try
        {
            WritableWorkbook writableworkbook = Workbook.createWorkbook(bufferedoutputstream);
            initFormats();
            sheetIndex = 0;
            ClcObject aclcobject1[] = aclcobject;
            int i = aclcobject1.length;
            for(int j = 0; j < i; j++)
            {
                ClcObject clcobject = aclcobject1[j];
                rowIndex = 0;
                // The sheet is made at sheetIndex before any writer runs, because the writers look
                // it up with getSheet(sheetIndex); an object that is neither a report nor tabular
                // still gets its sheet, left empty.
                writableworkbook.createSheet(clcobject.getName(), sheetIndex);
                if(clcobject instanceof Report)
                    writeReport((Report)clcobject, writableworkbook);
                else
                if(com.zalvevio.api.clc.util.tabular.TabularTools.isTabular(clcobject))
                    writeTable(com.zalvevio.api.clc.util.tabular.TabularTools.getTableModel(clcobject), writableworkbook);
                sheetIndex++;
            }

            // Cells are only written to the stream by write(); close() then ends the workbook.
            writableworkbook.write();
            writableworkbook.close();
            return true;
        }
        catch(RowsExceededException rowsexceededexception)
        {
            warnings = CreateList.of(strings[0]);
            return false;
        }
        catch(WriteException writeexception)
        {
            warnings = CreateList.of(writeexception.getMessage());
        }
        return false;
    }

    /**
     * Writes an optional header row and then the data rows, all starting at column 0. For example,
     * with a header and three rows starting at rowIndex 0, the header goes to row 0, the data to
     * rows 1 to 3, and rowIndex ends at 5, which leaves row 4 blank.
     */
    private void writeTable(RepaintableTableModel repaintabletablemodel, WritableWorkbook writableworkbook)
        throws RowsExceededException, WriteException
    {
        WritableSheet writablesheet = writableworkbook.getSheet(sheetIndex);
        boolean flag = true;
        for(int i = 0; i < repaintabletablemodel.getColumnCount(); i++)
        {
            // The loop stops at the first named column, so flag ends false when any column has a
            // name. For columns "" and "A", flag is true at column 0 and false at column 1, and a
            // header is written. With zero columns flag stays true and no header is written.
            flag = repaintabletablemodel.getColumnName(i) == null || repaintabletablemodel.getColumnName(i).equals("");
            if(!flag)
                break;
        }

        if(!flag)
        {
            for(int j = 0; j < repaintabletablemodel.getColumnCount(); j++)
                writablesheet.addCell(createFormattedCell(repaintabletablemodel.getColumnName(j), j, rowIndex, headerFormat));

            rowIndex++;
        }
        for(int k = 0; k < repaintabletablemodel.getRowCount(); k++)
        {
            for(int l = 0; l < repaintabletablemodel.getColumnCount(); l++)
                writablesheet.addCell(createFormattedCell(repaintabletablemodel.getValueAt(k, l), l, rowIndex, cellFormat));

            rowIndex++;
        }

        // Skips one row so that the next block is separated from this table by a blank line.
        rowIndex++;
    }

    private void writeReport(Report report, WritableWorkbook writableworkbook)
        throws RowsExceededException, WriteException
    {
        List list = report.getReportElements();
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            ReportElement reportelement = (ReportElement)iterator.next();
            writeElement(reportelement, writableworkbook);
        }

    }

    /**
     * The type checks are separate ifs rather than an else chain, so an element matching more than
     * one type is written once by each matching branch.
     */
    private void writeElement(ReportElement reportelement, WritableWorkbook writableworkbook)
        throws RowsExceededException, WriteException
    {
        if(reportelement instanceof ReportCompositeElement)
            writeCompositeElement((ReportCompositeElement)reportelement, writableworkbook);
        if(reportelement instanceof ReportStringElement)
            writeStringElement((ReportStringElement)reportelement, writableworkbook);
        if(reportelement instanceof ReportGraphicsElement)
            writeGraphicsElement((ReportGraphicsElement)reportelement, writableworkbook);
        if(reportelement instanceof ReportTextElement)
            writeTextElement((ReportTextElement)reportelement, writableworkbook);
        if(reportelement instanceof ReportTableElement)
            writeTableElement((ReportTableElement)reportelement, writableworkbook);
    }

    private void writeCompositeElement(ReportCompositeElement reportcompositeelement, WritableWorkbook writableworkbook)
        throws RowsExceededException, WriteException
    {
        WritableSheet writablesheet = writableworkbook.getSheet(sheetIndex);
        // The level picks the heading format and is clamped to the last, smallest one: level -1 or
        // 7 both give index 4, while level 2 gives the 16pt italic format.
        int i = reportcompositeelement.getLevel();
        if(i < 0)
            i = headingFormats.length - 1;
        else
        if(i >= headingFormats.length)
            i = headingFormats.length - 1;
        // The caption goes in column 0 on its own row, and the children are then written below it
        // in array order, recursing through writeElement.
        writablesheet.addCell(createFormattedCell(reportcompositeelement.getTocCaption(), 0, rowIndex, headingFormats[i]));
        rowIndex++;
        ReportElement areportelement[] = reportcompositeelement.getReportElements();
        int j = areportelement.length;
        for(int k = 0; k < j; k++)
        {
            ReportElement reportelement = areportelement[k];
            writeElement(reportelement, writableworkbook);
        }

    }

    private void writeGraphicsElement(ReportGraphicsElement reportgraphicselement, WritableWorkbook writableworkbook)
        throws RowsExceededException, WriteException
    {
        WritableSheet writablesheet = writableworkbook.getSheet(sheetIndex);
        ClcObject clcobject = reportgraphicselement.getOriginLink();
        // An element with no origin object writes nothing and leaves rowIndex unchanged.
        if(clcobject == null)
            return;
        if(!com.zalvevio.api.clc.util.tabular.TabularTools.isTabular(clcobject))
        {
            // A non-tabular origin is replaced by a single unformatted placeholder cell on one
            // row, with no blank row after it.
            writablesheet.addCell(createCell(strings[4], 0, rowIndex));
            rowIndex++;
            return;
        }
        // A tabular origin is laid out the same way as writeTable lays out a table: optional
        // header, data rows, then one blank row.
        RepaintableTableModel repaintabletablemodel = com.zalvevio.api.clc.util.tabular.TabularTools.getTableModel(clcobject);
        boolean flag = true;
        for(int i = 0; i < repaintabletablemodel.getColumnCount(); i++)
        {
            flag = repaintabletablemodel.getColumnName(i) == null || repaintabletablemodel.getColumnName(i).equals("");
            if(!flag)
                break;
        }

        if(!flag)
        {
            for(int j = 0; j < repaintabletablemodel.getColumnCount(); j++)
                writablesheet.addCell(createFormattedCell(repaintabletablemodel.getColumnName(j), j, rowIndex, headerFormat));

            rowIndex++;
        }
        for(int k = 0; k < repaintabletablemodel.getRowCount(); k++)
        {
            for(int l = 0; l < repaintabletablemodel.getColumnCount(); l++)
                writablesheet.addCell(createFormattedCell(repaintabletablemodel.getValueAt(k, l), l, rowIndex, cellFormat));

            rowIndex++;
        }

        rowIndex++;
    }

    private void writeTextElement(ReportTextElement reportstringelement, WritableWorkbook writableworkbook)
        throws RowsExceededException, WriteException
    {
        WritableSheet writablesheet = writableworkbook.getSheet(sheetIndex);
        // Text goes in column 0 without a border format, and the step of 2 leaves one blank row
        // after it.
        writablesheet.addCell(createCell(reportstringelement.getContent(), 0, rowIndex));
        rowIndex += 2;
    }

    private void writeStringElement(ReportStringElement reportstringelement, WritableWorkbook writableworkbook)
        throws RowsExceededException, WriteException
    {
        WritableSheet writablesheet = writableworkbook.getSheet(sheetIndex);
        // ReportLinkElement is tested first so that a link becomes a hyperlink at column 0 rather
        // than a plain text cell.
        if(reportstringelement instanceof ReportLinkElement)
            try
            {
                URL url = new URL(((ReportLinkElement)reportstringelement).getURL());
                writablesheet.addHyperlink(new WritableHyperlink(0, rowIndex, url));
                rowIndex += 2;
                return;
            }
            catch(MalformedURLException malformedurlexception)
            {
                // A URL that cannot be parsed writes nothing and does not advance rowIndex.
                return;
            }
        writablesheet.addCell(createCell(reportstringelement.getContent(), 0, rowIndex));
        rowIndex += 2;
    }

    /**
     * Uses the same header test and row layout as writeTable, but reads the report's own table
     * model.
     */
    private void writeTableElement(ReportTableElement reporttableelement, WritableWorkbook writableworkbook)
        throws RowsExceededException, WriteException
    {
        WritableSheet writablesheet = writableworkbook.getSheet(sheetIndex);
        ClcReportTableModel clcreporttablemodel = reporttableelement.getTable();
        boolean flag = true;
        for(int i = 0; i < clcreporttablemodel.getColumnCount(); i++)
        {
            flag = clcreporttablemodel.getColumnName(i) == null || clcreporttablemodel.getColumnName(i).equals("");
            if(!flag)
                break;
        }

        if(!flag)
        {
            for(int j = 0; j < clcreporttablemodel.getColumnCount(); j++)
                writablesheet.addCell(createFormattedCell(clcreporttablemodel.getColumnName(j), j, rowIndex, headerFormat));

            rowIndex++;
        }
        for(int k = 0; k < clcreporttablemodel.getRowCount(); k++)
        {
            for(int l = 0; l < clcreporttablemodel.getColumnCount(); l++)
                writablesheet.addCell(createFormattedCell(clcreporttablemodel.getValueAt(k, l), l, rowIndex, cellFormat));

            rowIndex++;
        }

        rowIndex++;
    }

    public String getName()
    {
        return strings[5];
    }

    public double getVersion()
    {
        // A fixed version number, not read from any other source.
        return 1.0D;
    }

    public String getClassKey()
    {
        return strings[1];
    }

    /**
     * Numbers become numeric cells holding their double value, so Integer 7 is stored as 7.0.
     * Other objects become text from toString(), and null becomes a single space so the cell still
     * exists. Column i and row j follow jxl's column-then-row order.
     */
    private static WritableCell createCell(Object obj, int i, int j)
    {
        Object obj1 = null;
        if(obj != null)
        {
            if(java.lang.Number.class.isAssignableFrom(obj.getClass()))
            {
                obj1 = new jxl.write.Number(i, j, ((Number)obj).doubleValue());
            } else
            {
                obj1 = new Label(i, j, obj.toString());
            }
        } else
        {
            obj1 = new Label(i, j, " ");
        }
        return ((WritableCell) (obj1));
    }

    /**
     * Follows the same rules as createCell, but applies the given format, so null cells in a table
     * still show their border.
     */
    private static WritableCell createFormattedCell(Object obj, int i, int j, WritableCellFormat writablecellformat)
    {
        Object obj1 = null;
        if(obj != null)
        {
            if(java.lang.Number.class.isAssignableFrom(obj.getClass()))
            {
                obj1 = new jxl.write.Number(i, j, ((Number)obj).doubleValue(), writablecellformat);
            } else
            {
                obj1 = new Label(i, j, obj.toString(), writablecellformat);
            }
        } else
        {
            obj1 = new Label(i, j, " ", writablecellformat);
        }
        return ((WritableCell) (obj1));
    }

    /**
     * Never returns null, so callers can iterate over the result without checking it first.
     */
    public List<String> getWarnings()
    {
        if(warnings == null)
            return Collections.emptyList();
        else
            return warnings;
    }

    // Decodes an XOR-obfuscated string constant.
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // characters 0, 5 and 10 share a key; applying the same step twice gives back the input.
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 24;
                break;
            case 1:
                key = 44;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 100;
                break;
            default:
                key = 117;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share a single String instance.
        return new String(chars).intern();
    }

    /**
     * Runs once when the class loads, so every table entry is ready before the first instance
     * method can use it.
     */
    static 
    {
        PLUGIN_GROUP = decode("");
        String[] as = new String[6];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        as[5] = decode("");
        strings = as;
    }
}
