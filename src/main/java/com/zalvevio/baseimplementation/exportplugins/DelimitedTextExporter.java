/*
 * Writes the table behind a ClcObject to a caller-supplied stream as delimited text, one line per
 * row. Both export methods go through writeDelimited: export picks a comma or semicolon from the
 * default locale and quotes every cell, while exportTabDelimited uses tabs and leaves data cells
 * unquoted. Each cell is trimmed, reduced to its URL text or stripped of HTML, and numeric text is
 * reformatted without digit grouping. The static flag abort is checked before any output and while
 * column names are scanned. The static initializer fills the strings table before numberRegex is
 * taken from it, and the patterns in writeDelimited depend on both.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.HtmlTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.Tabular;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class DelimitedTextExporter {

    private static final String numberRegex;
    /**
     * Set from outside to stop an export; writeDelimited reads it once at its start, while
     * checkColumnNames rereads it for every column.
     */
    public static boolean abort;
    private static final String[] strings;

    public void export(ClcObject object, BufferedOutputStream out)
            throws IOException, PersistenceException {
        // Quoting is switched on for this separator, so each header and data cell is wrapped in
        // double quotes.
        char delimiter = getListSeparator(getDefaultLocale());
        writeDelimited(object, out, delimiter, true);
    }

    public void exportTabDelimited(ClcObject object, BufferedOutputStream out)
            throws IOException, PersistenceException {
        // With quote false, data cells are written bare and double quotes inside values are kept
        // as they are.
        final char delimiter = '\t';
        writeDelimited(object, out, delimiter, false);
    }

    private void writeDelimited(final ClcObject object,
            final BufferedOutputStream out,
            final char delimiter,
            final boolean quote)
            throws IOException, PersistenceException {
        // Only this one read of the flag is used, so setting abort after this point does not stop
        // the row loop.
        final boolean abort = DelimitedTextExporter.abort;
        PrintWriter printWriter = new PrintWriter(out);
        BufferedWriter bufferedWriter = new BufferedWriter(printWriter);
        ClcTableModel tableModel = toTableModel(object);
        int nCols = tableModel.getColumnCount();
        // setup some useful Patterns and Formaters
        final Pattern whitespacePattern = Pattern.compile(strings[0]);
        final Pattern numberPattern = Pattern.compile(numberRegex);
        final NumberFormat normalNumberFormat;
        final NumberFormat decimalFormat;
        // some locales group the digits of numbers with separators.
        // this is an unwanted side-effect of this exporter
        normalNumberFormat = NumberFormat.getNumberInstance();
        // Without this, a value such as 12345.6 could be written with a grouping separator that
        // might match the delimiter.
        normalNumberFormat.setGroupingUsed(false);
        // format used for small non-zero numbers
        decimalFormat = new DecimalFormat(strings[1]);
        // Returning here writes nothing, not even a flush of the stream.
        if (abort) {
            return;
        }
        // A table with no columns produces no header and no rows, only the final flush.
        if (0 < tableModel.getColumnCount()) {
            // write column names, unless all of them are empty
            if (!checkColumnNames(tableModel)) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i2 = 0; i2 < tableModel.getColumnCount(); i2++) {
                    String string = tableModel.getColumnName(i2);
                    if (string != null) {
                        if (quote) {
                            // Turning double quotes into single quotes keeps a name from closing
                            // its surrounding quotes early.
                            string = string.replace('\"', '\'');
                        }
                        String temp6 = whitespacePattern.matcher(string).replaceAll(" ");
                        // Header cells are always quoted, so tab output also gets quoted column
                        // names.
                        stringBuilder.append('\"');
                        stringBuilder.append(temp6);
                        stringBuilder.append('\"');
                        if (i2 < tableModel.getColumnCount() - 1) {
                            stringBuilder.append(delimiter);
                        }
                    }
                }
                printWriter.println(stringBuilder.toString());
            }
            int nRows = tableModel.getRowCount();
            // One builder is reused for all rows; the setLength(0) after each println stops a row
            // from carrying the previous row's text.
            final StringBuilder stringBuilder = new StringBuilder();
            int i3 = 0;
            while (i3 < nRows) {
                int j = 0;
                while (j < nCols) {
                    Object obj = tableModel.getValueAt(i3, j);
                    String string;
                    if (obj == null) {
                        string = "";
                    }
                    else {
                        string = obj.toString().trim();
                        if (!(obj instanceof String || obj instanceof Number || obj instanceof Character
                                || obj instanceof Boolean || obj instanceof Date)) {
                            // clear values that only print their class name and hash code
                            if (string.contains("@")
                                    && string.equals(obj.getClass().getName() + "" + Integer.toHexString(obj.hashCode()))) {
                                string = "";
                            }
                        }
                    }
                    // When HtmlTools reports a URL, the left element of the returned pair replaces
                    // the text, unless the pair is null; other HTML has its markup removed.
                    if (HtmlTools.isURL(string)) {
                        final Pair pair = HtmlTools.getUrlString(string);
                        if (pair != null) {
                            string = (String) pair.left();
                        }
                    }
                    else if (HtmlTools.isHtml(string)) {
                        string = HtmlTools.removeHtml(string);
                    }
                    // Numeric text is reformatted and skips the quote and whitespace replacement
                    // below, though it is still wrapped in quotes when quote is true.
                    if (numberPattern.matcher(string).matches()) {
                        string = formatNumber(string, normalNumberFormat, decimalFormat);
                    }
                    else {
                        if (quote) {
                            string = string.replace('\"', '\'');
                        }
                        string = whitespacePattern.matcher(string).replaceAll(" ");
                    }
                    if (quote) {
                        stringBuilder.append('\"');
                    }
                    stringBuilder.append(string);
                    if (quote) {
                        stringBuilder.append('\"');
                    }
                    if (j < nCols - 1) {
                        stringBuilder.append(delimiter);
                    }
                    ++j;
                }
                printWriter.println(stringBuilder.toString());
                // Clearing here is required because the builder is declared outside the row loop.
                stringBuilder.setLength(0);
                ++i3;
            }
        }
        // Flushing the BufferedWriter passes the flush down through the PrintWriter to out; the
        // stream is left open for the caller.
        bufferedWriter.flush();
    }

    // returns true when every column name is null or empty
    private boolean checkColumnNames(final ClcTableModel clcTableModel) {
        // If abort is seen mid-scan the loop breaks and the method returns true, so the header
        // line is skipped.
        boolean abort = DelimitedTextExporter.abort;
        int n = 0;
        while (n < clcTableModel.getColumnCount()) {
            final String name = clcTableModel.getColumnName(n);
            abort = DelimitedTextExporter.abort;
            if (abort) {
                break;
            }
            else {
                boolean b = true;
                if (name != null) {
                    boolean b2;
                    if (name.length() > 0) {
                        // A non-empty name ends the scan with false, which makes the caller write
                        // the header.
                        b2 = (b = (false));
                    }
                    else {
                        b2 = true;
                    }
                    b = b2;
                }
                if (!b) {
                    return false;
                }
            }
            n++;
        }
        return true;
    }

    protected ClcTableModel toTableModel(final ClcObject clcObject) throws PersistenceException {
        // Any object that does not implement Tabular throws ClassCastException here; subclasses
        // may override to supply the model another way.
        return ((Tabular) clcObject).getTableModel();
    }

    protected Locale getDefaultLocale() {
        // Only export calls this, so overriding it changes the delimiter but not number
        // formatting, which uses the default locale directly.
        return Locale.getDefault();
    }

    private static String formatNumber(final String s, final NumberFormat numberFormat, final NumberFormat numberFormat2) {
        try {
            final Double valueOf = Double.valueOf(s);
            final double abs = Math.abs(valueOf.doubleValue());
            // For example 0.005 has abs below 0.01 and is not zero, so the second format is used,
            // while 0.5 or 0.0 go through the grouping-free format.
            if (abs < 0.01 && valueOf.doubleValue() != 0.0) {
                return numberFormat2.format(valueOf);
            }
            return numberFormat.format(valueOf);
        }
        catch (NumberFormatException ex) {
            // Text that matched the number pattern but that Double cannot parse is written
            // unchanged.
            return s;
        }
    }

    public static char getListSeparator(final Locale locale) {
        // Index 1 of the formatted 1.2 is the decimal separator: "1,2" gives ',' and returns ';',
        // while "1.2" gives '.' and returns ','.
        final char charAt = NumberFormat.getInstance(locale).format(1.2).charAt(1);
        return charAt == ',' ? ';' : ',';
    }

    static {
        String[] strings2 = new String[6];
        strings2[0] = decode("");
        strings2[1] = decode("");
        strings2[2] = decode("");
        strings2[3] = decode("");
        strings2[4] = decode("");
        strings2[5] = decode("");
        strings = strings2;
        // This must follow the assignment of strings, because selectConstant reads the array and
        // would throw on a null field.
        numberRegex = selectConstant();
    }

    // strings are stored XOR-scrambled with a repeating five-value key
    private static String decode(final String string) {
        final char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 25;
                    break;
            }
            // Applying the same key sequence to the result gives back the input, since XOR with a
            // fixed value undoes itself.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String selectConstant() {
        final String s = strings[2];
        final String s2 = strings[3];
        final String s3 = strings[5];
        // numberRegex is taken from index 4 of the table.
        return strings[4];
    }
}
