/*
 * Formats numbers with one of two locale number formats: non-zero doubles below a fixed magnitude
 * threshold use the exponent pattern, and all other values use the decimal pattern. Parsing picks
 * the formatter by searching the text for either exponent marker.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

public final class DecimalAndExponentFormat extends NumberFormat {
	private static final long serialVersionUID = -1997123493092200921L;

	private final double threshold;
	private final NumberFormat decimalFormat = NumberFormat.getNumberInstance();
	private final NumberFormat expFormat = NumberFormat.getNumberInstance();

	public DecimalAndExponentFormat(final double threshold)
	{
		// Patterns are applied only when the locale's instance is a DecimalFormat; otherwise its
		// default formatting is kept.
		if (decimalFormat instanceof DecimalFormat)
		{
			((DecimalFormat)decimalFormat).applyPattern(patterns[0]);
		}
		if (expFormat instanceof DecimalFormat)
		{
			((DecimalFormat)expFormat).applyPattern(patterns[1]);
		}
		this.threshold = threshold;
	}

	/**
	 * For threshold 0.01, 0.001 and -0.001 take the exponent path, while 0.0, 0.5 and NaN take the
	 * decimal one.
	 */
	@Override
	public StringBuffer format(final double number, final StringBuffer toAppendTo, final FieldPosition pos) {
		// Non-zero values below the threshold use the exponent format
		if (number != 0.0 &&
			Math.abs(number) < threshold)
		{
		    return expFormat.format(number, toAppendTo, pos);
		}
		else
		{
			return decimalFormat.format(number, toAppendTo, pos);
		}
	}

	/**
	 * Longs always use the decimal format, whatever the threshold.
	 */
	@Override
	public StringBuffer format(final long number, final StringBuffer toAppendTo, final FieldPosition pos) {
		return decimalFormat.format(number, toAppendTo, pos);
	}

	@Override
	public Number parse(final String source, final ParsePosition parsePosition) {
		if (source.indexOf(EXPONENT_MARKER) >= 0 || source.indexOf(SECOND_EXPONENT_MARKER) >= 0)
		    return expFormat.parse(source, parsePosition);
		else
			return decimalFormat.parse(source, parsePosition);
	}

	private final static String EXPONENT_MARKER = "";
	private final static String SECOND_EXPONENT_MARKER = "";
	private final static String[] patterns =
	{
		"",
		"",
	};
}
