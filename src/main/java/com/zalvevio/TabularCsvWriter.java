package com.zalvevio;

import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.swing.table.TableModel;

/**
 * Writes the table of a tabular object as comma separated values: a header line with the column
 * names, then one line per row. Fields holding a comma, a quote or a line break are quoted, with
 * quotes doubled.
 */
public class TabularCsvWriter {

    public void write(ClcObject object, BufferedOutputStream out) throws IOException {
        TableModel model = TabularTools.getTableModel(object);
        if (model == null) {
            throw new IOException("Not a table: " + object.getName());
        }
        Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        int columns = model.getColumnCount();
        for (int c = 0; c < columns; c++) {
            if (c > 0) {
                writer.write(',');
            }
            writer.write(quote(model.getColumnName(c)));
        }
        writer.write("\n");
        for (int r = 0; r < model.getRowCount(); r++) {
            for (int c = 0; c < columns; c++) {
                if (c > 0) {
                    writer.write(',');
                }
                Object value = model.getValueAt(r, c);
                writer.write(quote(value == null ? "" : String.valueOf(value)));
            }
            writer.write("\n");
        }
        writer.flush();
    }

    static String quote(String field) {
        if (field.indexOf(',') < 0 && field.indexOf('"') < 0 && field.indexOf('\n') < 0 && field.indexOf('\r') < 0) {
            return field;
        }
        return '"' + field.replace("\"", "\"\"") + '"';
    }
}
