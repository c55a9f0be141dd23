package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.free.datatypes.ClcTableModel;

/**
 * Turns table cells into the text the table exporters write.
 */
final class TableExportSupport {

    private TableExportSupport() {
    }

    static String cellText(ClcTableModel model, int row, int column) {
        Object value = model.getValueAt(row, column);
        // A null cell becomes empty text, and every value is trimmed.
        return value == null ? "" : value.toString().trim();
    }

    static boolean isNumber(Object value) {
        // Only Double is checked for NaN and infinity; any other Number counts as a number.
        return value instanceof Number && !(value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite()));
    }

    static String escapeXml(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    // Other control characters below 0x20 are dropped, since XML 1.0 cannot hold
                    // them. Apostrophes are left as they are.
                    if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
