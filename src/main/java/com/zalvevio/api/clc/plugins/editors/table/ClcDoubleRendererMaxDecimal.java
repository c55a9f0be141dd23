/*
 * Table cell renderer that writes Double values right-aligned in a chosen locale, without digit
 * grouping and with at most MAX_DECIMALS fraction digits, and leaves every other value to the
 * default renderer.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders doubles right-aligned in the given locale with at most two decimals; NaN and infinite
 * values are written as they are.
 */
public class ClcDoubleRendererMaxDecimal extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;
    public static final int MAX_DECIMALS = 2;

    private final NumberFormat format;

    public ClcDoubleRendererMaxDecimal(Locale locale) {
        // A null locale falls back to the JVM's default locale.
        format = NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale);
        // For example 3.14159 is shown as "3.14" (or "3,14" in a locale that uses a decimal
        // comma), 2.5 as "2.5", and 1234.5 as "1234.5", because grouping is turned off.
        format.setMaximumFractionDigits(MAX_DECIMALS);
        format.setGroupingUsed(false);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof Double) {
            double d = ((Double) value).doubleValue();
            // NaN and infinite values bypass the format and are written as Java prints them, such
            // as "NaN" or "Infinity".
            setText(Double.isNaN(d) || Double.isInfinite(d) ? String.valueOf(d) : format.format(d));
        } else {
            // Anything other than a Double, including null, is handled by
            // DefaultTableCellRenderer.
            super.setValue(value);
        }
    }
}
