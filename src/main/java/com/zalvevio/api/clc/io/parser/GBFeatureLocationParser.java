/*
 * Recursive-descent parser over one cursor, pos, into the text with all whitespace removed.
 * location handles the complement, join, order and bond wrappers and recurses; range reads an
 * optional accession prefix and then a range, a single base, a between-site or an uncertain site;
 * position and number consume the smallest pieces. Positions are turned from 1-based and inclusive
 * into a 0-based start and an exclusive end as they are read. The order flag is shared across the
 * recursion and passed to the Region, and each instance serves one parse.
 */
package com.zalvevio.api.clc.io.parser;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BetweenInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BondInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.ExternalInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SinglePositionUncertainInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.OpenPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.UncertainPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads GenBank feature locations: 1-based positions, ends included, e.g.
 * {@code complement(join(<12..78,134..>202))}, {@code 34^35}, {@code 102.110}, {@code (23.45)..600},
 * {@code order(...)}, {@code bond(12,25)}, {@code J00194.1:100..202}. The region has 0-based
 * positions, ends excluded.
 */
public final class GBFeatureLocationParser {

    private final String text;
    private final int length;
    private int pos;
    /**
     * Set once any order( is read, even when it is nested inside a join.
     */
    private boolean order;

    private GBFeatureLocationParser(String text, int length) {
        // Because all whitespace is removed, error offsets refer to the stripped text.
        this.text = text.replaceAll("\\s+", "");
        // Only a positive length enables splitting a range that crosses the origin; -1 means
        // unknown.
        this.length = length;
    }

    public static Region parse(String location) throws ParseException {
        return parse(location, -1);
    }

    /**
     * @param sequenceLength the length of the sequence, or -1; with it, a range a..b with a &gt; b is
     *                       read as crossing the origin of a circular sequence.
     */
    public static Region parse(String location, int sequenceLength) throws ParseException {
        GBFeatureLocationParser p = new GBFeatureLocationParser(location, sequenceLength);
        List<Interval> intervals;
        try {
            intervals = p.location(Region.STRAND_PLUS);
        } catch (IllegalArgumentException e) {
            // Failures from interval constructors, and NumberFormatException from number(), are
            // turned into a ParseException at the current position.
            throw p.error(e.getMessage());
        }
        // The whole text must be consumed; for example, "12..34x" fails here after 12..34 is read.
        if (p.pos != p.text.length())
            throw p.error("Unexpected text");
        if (intervals.isEmpty())
            throw p.error("No location");
        return new Region(intervals, p.order);
    }

    /**
     * Reads a simple location as a user types it ("a..b", "a" or "a^b"); a..b with a &gt; b crosses
     * the start of the sequence. Gives null when the text is no location.
     */
    public static Region parseSimpleCrossingStart(String location, int sequenceLength) {
        try {
            return parse(location.trim(), sequenceLength);
        } catch (ParseException e) {
            return null;
        } catch (RuntimeException e) {
            // Any other runtime failure also yields null instead of propagating.
            return null;
        }
    }

    private ParseException error(String message) {
        // The message gives a 1-based column, while the error offset stays 0-based.
        return new ParseException(message + " at " + (pos + 1) + " in location " + text, pos);
    }

    private boolean accept(String token) {
        // startsWith with an offset is false past the end, so accept never reads beyond the text.
        if (text.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    private void expect(String token) throws ParseException {
        if (!accept(token))
            throw error("Expected '" + token + "'");
    }

    private List<Interval> location(Region.Strand strand) throws ParseException {
        if (accept("complement(")) {
            // Each complement flips the strand, so complement(complement(x)) is read on the plus
            // strand again.
            Region.Strand inner = strand == Region.STRAND_MINUS ? Region.STRAND_PLUS : Region.STRAND_MINUS;
            List<Interval> list = location(inner);
            expect(")");
            return list;
        }
        boolean isJoin = accept("join(");
        boolean isOrder = !isJoin && accept("order(");
        if (isJoin || isOrder) {
            order |= isOrder;
            List<Interval> list = new ArrayList<Interval>();
            do {
                // Each comma-separated part is parsed recursively, and nested joins are flattened
                // into this one list.
                list.addAll(location(strand));
            } while (accept(","));
            expect(")");
            return list;
        }
        if (accept("bond(")) {
            // With one number, b equals a; for example, bond(25,12) gives positions 11 and 25.
            int a = number();
            int b = a;
            if (accept(","))
                b = number();
            expect(")");
            List<Interval> list = new ArrayList<Interval>();
            list.add(new BondInterval(new SimplePosition(Math.min(a, b) - 1), new SimplePosition(Math.max(a, b)), strand));
            return list;
        }
        return range(strand);
    }

    private List<Interval> range(Region.Strand strand) throws ParseException {
        List<Interval> list = new ArrayList<Interval>();
        String accession = null;
        int colon = text.indexOf(':', pos);
        // A colon counts only when the text at pos starts with a letter; for example,
        // "J00194.1:100..202" sets the accession to J00194.1 and moves pos past the colon.
        if (colon > pos && Character.isLetter(text.charAt(pos))) {
            accession = text.substring(pos, colon);
            pos = colon + 1;
        }
        Position first = position(true);
        if (accept("..")) {
            Position last = position(false);
            if (accession != null) {
                list.add(new ExternalInterval(accession, first, last, strand));
            } else if (length > 0 && first.getMin() >= last.getMax()) {
                // crossing the origin of a circular sequence
                list.add(new SimpleInterval(first, new SimplePosition(length), strand));
                // For example, with length 100, "90..10" reads start 89 and end 10; since 89 >= 10
                // it becomes 89..100 plus 0..10.
                list.add(new SimpleInterval(new SimplePosition(0), last, strand));
            } else {
                list.add(new SimpleInterval(first, last, strand));
            }
        } else if (accept("^")) {
            int b = number();
            // "34^35" gives a zero-length interval at 0-based 34, between bases 34 and 35; the
            // site is taken from the second number only.
            int gap = b - 1;
            list.add(new BetweenInterval(new SimplePosition(gap), new SimplePosition(gap), strand));
        } else if (first instanceof SimplePosition && accept(".")) {
            int b = number();
            list.add(new SinglePositionUncertainInterval(first, new SimplePosition(b), strand));
        } else {
            // A single base such as "467" becomes the interval 466..467.
            Position last = new SimplePosition(first.getMax() + 1);
            if (accession != null)
                list.add(new ExternalInterval(accession, first, last, strand));
            else
                list.add(new SimpleInterval(first, last, strand));
        }
        return list;
    }

    /** A start (0-based) or end (exclusive) position. */
    private Position position(boolean start) throws ParseException {
        // Both '<' and '>' are read the same way; whether the value is shifted depends on the
        // start flag, not on the symbol. For example, "<12" as a start gives 11.
        if (accept("<")) {
            int n = number();
            return OpenPosition.valueOf(start ? n - 1 : n);
        }
        if (accept(">")) {
            int n = number();
            return OpenPosition.valueOf(start ? n - 1 : n);
        }
        if (accept("(")) {
            int a = number();
            expect(".");
            int b = number();
            expect(")");
            // For example, "(23.45)" as a start gives 22..44, and as an end gives 23..45.
            return start ? new UncertainPosition(a - 1, b - 1) : new UncertainPosition(a, b);
        }
        int n = number();
        return new SimplePosition(start ? n - 1 : n);
    }

    private int number() throws ParseException {
        int begin = pos;
        while (pos < text.length() && Character.isDigit(text.charAt(pos)))
            pos++;
        if (begin == pos)
            throw error("Expected a number");
        // Only digits are read, with no sign; a value beyond the int range makes parseInt throw,
        // and parse reports that as a ParseException.
        return Integer.parseInt(text.substring(begin, pos));
    }
}
