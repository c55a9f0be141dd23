/*
 * Turns a delimited text file into one GeneralClcTabular. read decodes the stream as UTF-8, picks
 * one separator from the first non-blank line and splits every non-blank line with split. doImport
 * then takes the first row as the column names and converts each later cell through value. The
 * separator is fixed once per file, so later lines are never examined for it.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Imports a comma, semicolon or tab separated file as a table; the first line holds the column
 * names. Fields may be quoted with double quotes, a doubled quote standing for one.
 */
public class CsvTableImportPlugin extends ImportPlugin {

    @Override
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[] {"csv", "tsv", "tab"}, "Table (.csv/.tsv)");
    }

    /** The separator of the line: tab, semicolon or comma, whichever occurs outside quotes first in that order. */
    static char separator(String line) {
        // Any tab in the line, even one inside quotes, makes the file tab separated without
        // looking at other characters.
        if (line.indexOf('\t') >= 0) {
            return '\t';
        }
        // Otherwise the separator that yields more fields wins, and a tie goes to comma: for a;b,c
        // both splits give two fields, so ',' is chosen.
        return split(line, ';').size() > split(line, ',').size() ? ';' : ',';
    }

    /** The fields of one line. */
    static List<String> split(String line, char separator) {
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        // quoted turns on at any double quote, not only at the start of a field, so a"b"c reads as
        // abc.
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                // Inside quotes a doubled quote adds one quote and skips the second; splitting "x,
                // ""y""",2 on ',' gives the fields x, "y" and 2.
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == separator) {
                // Fields are trimmed, so spaces around a separator, and even at either end of a
                // quoted value, are dropped.
                fields.add(field.toString().trim());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        // The last field is added after the loop, so a line always yields at least one field and a
        // trailing separator adds an empty one: a, gives a and an empty string.
        fields.add(field.toString().trim());
        return fields;
    }

    /** The rows of the file, each split in fields; empty lines are left out. */
    static List<List<String>> read(BufferedInputStream in) throws IOException {
        // Each line from readLine is one row, so a quoted field cannot hold a line break.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        List<List<String>> rows = new ArrayList<List<String>>();
        String line;
        // Zero means no separator chosen yet; it is set from the first non-blank line, normally
        // the header, and kept for all later lines.
        char separator = 0;
        while ((line = reader.readLine()) != null) {
            // Lines holding only whitespace count toward neither the header nor the data.
            if (line.trim().length() == 0) {
                continue;
            }
            if (separator == 0) {
                separator = separator(line);
            }
            rows.add(split(line, separator));
        }
        return rows;
    }

    @Override
    public ClcObject[] doImport(BufferedInputStream in, String location, ProgressMeasurer progress) throws IOException, ParseException, PersistenceException {
        List<List<String>> rows = read(in);
        if (rows.isEmpty()) {
            throw new ParseException("The file holds no table", 0);
        }
        // The header row fixes the column count; each later row is cut or padded to it.
        String[] columns = rows.get(0).toArray(new String[0]);
        // With only a header line this has zero rows, giving an empty table with named columns.
        Serializable[][] data = new Serializable[rows.size() - 1][columns.length];
        for (int r = 1; r < rows.size(); r++) {
            List<String> row = rows.get(r);
            for (int c = 0; c < columns.length; c++) {
                // A missing trailing cell becomes an empty string and cells past the last column
                // are dropped; each present cell goes through value.
                data[r - 1][c] = c < row.size() ? value(row.get(c)) : "";
            }
        }
        // The table is named after the last path element of the location, or Table when there is
        // none.
        String name = location == null ? "Table" : new java.io.File(location).getName();
        return new ClcObject[] {new GeneralClcTabular(name, columns, "", data)};
    }

    /** Numbers are kept as numbers, everything else as text. */
    static Serializable value(String text) {
        try {
            // Up to nine digits with an optional minus become an Integer, which always fits;
            // anything else Double.valueOf accepts becomes a Double, and the rest stays text. So
            // 42 gives Integer 42, 1234567890 gives Double 1.23456789E9, 3.5 gives Double 3.5, and
            // an empty cell stays an empty string.
            return text.matches("-?\\d{1,9}") ? (Serializable) Integer.valueOf(text) : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return text;
        }
    }

    public String getName() {
        return "Table";
    }

    public String getClassKey() {
        return "csv_table_import_plugin";
    }

    public double getVersion() {
        return 1.0;
    }
}
