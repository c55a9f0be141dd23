package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Exports tables as an HTML page with one table per object. The subclass tells which objects
 * are tables and gives their table model.
 */
public abstract class HtmlExportPlugin extends ExportPlugin {

    protected abstract ClcTableModel getTableModel(ClcObject clco);

    protected abstract boolean isTabularObject(ClcObject clco);

    protected abstract boolean isTabularClass(Class<?> cls);

    @Override
    public boolean canExport(Class<?>[] classes) {
        // No class list, or an empty one, means no support. Otherwise every class must be tabular,
        // and a single non-tabular class refuses the whole set.
        if (classes == null || classes.length == 0) {
            return false;
        }
        for (Class<?> c : classes) {
            if (!isTabularClass(c)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[] {"html", "htm"}, "HTML (.html)");
    }

    @Override
    public boolean doExport(ClcObject[] objects, BufferedOutputStream stream, Map<String, Object> properties) throws IOException, PersistenceException {
        // UTF-8 matches the meta charset written into the head.
        Writer out = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
        out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>");
        // The page is titled after the first object even when that object is not a table and is
        // skipped below.
        out.write(TableExportSupport.escapeXml(objects.length > 0 ? objects[0].getName() : ""));
        out.write("</title>\n</head>\n<body>\n");
        boolean exported = false;
        for (ClcObject object : objects) {
            if (!isTabularObject(object)) {
                continue;
            }
            writeTable(out, object.getName(), getTableModel(object));
            exported = true;
        }
        out.write("</body>\n</html>\n");
        out.flush();
        // The caller's stream is closed here. The result is false when no object was a table,
        // though an empty page is still written.
        stream.close();
        return exported;
    }

    static void writeTable(Writer out, String name, ClcTableModel model) throws IOException {
        out.write("<h2>" + TableExportSupport.escapeXml(name == null ? "" : name) + "</h2>\n<table border=\"1\">\n<tr>");
        for (int c = 0; c < model.getColumnCount(); c++) {
            String header = model.getColumnName(c);
            out.write("<th>" + TableExportSupport.escapeXml(header == null ? "" : header) + "</th>");
        }
        out.write("</tr>\n");
        for (int r = 0; r < model.getRowCount(); r++) {
            out.write("<tr>");
            for (int c = 0; c < model.getColumnCount(); c++) {
                // Alignment comes from the raw value and the text from its trimmed toString. NaN
                // and infinite doubles stay left-aligned.
                boolean number = TableExportSupport.isNumber(model.getValueAt(r, c));
                out.write(number ? "<td align=\"right\">" : "<td>");
                out.write(TableExportSupport.escapeXml(TableExportSupport.cellText(model, r, c)));
                out.write("</td>");
            }
            out.write("</tr>\n");
        }
        out.write("</table>\n");
    }

    public String getName() {
        return "HTML";
    }

    public String getClassKey() {
        return "html_export_plugin";
    }

    public double getVersion() {
        return 1.0;
    }
}
