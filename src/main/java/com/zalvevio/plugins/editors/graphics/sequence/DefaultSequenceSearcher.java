/*
 * Finds text in one sequence and keeps two cursors between calls: a residue position and an index
 * into the annotations sorted by start. The ...For methods search from a cursor; when that finds
 * nothing and the cursor is past 0, they retry once from 0, so repeated calls step through the
 * hits and wrap around. The ...At methods search from a given start and move the cursor past any
 * hit. setSequence resets both cursors through clear, and the position and name searches keep no
 * cursor.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Searches one sequence: its residues (optionally both strands), the names and types of its
 * annotations, positions, and its name. Each search continues after the hit found before.
 */
public class DefaultSequenceSearcher implements SequenceSearcher {

    private BasicSequence sequence;
    private Searcher.SymbolMatcher symbolMatcher;
    private boolean includeNegativeStrand;
    private boolean includeTranslation;
    private int nextSequenceStart = 0;
    private int nextFeature = 0;

    public void setSequence(BasicSequence sequence) {
        this.sequence = sequence;
        clear();
    }

    public int getLength() {
        return sequence == null ? 0 : sequence.getLength();
    }

    public void clear() {
        nextSequenceStart = 0;
        nextFeature = 0;
    }

    public void setSymbolMatcher(Searcher.SymbolMatcher symbolMatcher) {
        this.symbolMatcher = symbolMatcher;
    }

    public void setIncludeNegativeStrand(boolean include) {
        includeNegativeStrand = include;
    }

    public void setIncludeTranslation(boolean include) {
        includeTranslation = include;
    }

    public Region searchSequenceFor(String text) {
        Region r = searchSequenceAt(text, nextSequenceStart);
        // The retry runs only when the cursor is above 0, so a search that already began at 0
        // doesn't run twice.
        if (r == null && nextSequenceStart > 0) {
            r = searchSequenceAt(text, 0);
        }
        return r;
    }

    /** The first match at or after startPos, on the plus strand or (if included) the minus strand. */
    public Region searchSequenceAt(String text, int startPos) {
        if (sequence == null || text == null || text.length() == 0) {
            return null;
        }
        // Residues are upper-cased and patterns are compiled case-insensitive, so case never
        // decides a match.
        String residues = sequence.getString().toUpperCase(Locale.ENGLISH);
        Pattern plus = compile(text);
        Region best = null;
        int bestStart = Integer.MAX_VALUE;
        if (plus != null) {
            Matcher m = plus.matcher(residues);
            // The bound check keeps find from throwing on a start past the end, and negative
            // starts are clamped to 0. Empty matches don't count as hits.
            if (startPos <= residues.length() && m.find(Math.max(0, startPos)) && m.end() > m.start()) {
                bestStart = m.start();
                best = new Region(m.start(), m.end(), Region.STRAND_PLUS);
            }
        }
        if (includeNegativeStrand) {
            Pattern minus = compile(reverseComplement(text.toUpperCase(Locale.ENGLISH)));
            if (minus != null) {
                Matcher m = minus.matcher(residues);
                // The minus-strand hit needs a strictly earlier start, so when both strands match
                // at the same position, the plus strand wins.
                if (startPos <= residues.length() && m.find(Math.max(0, startPos)) && m.end() > m.start() && m.start() < bestStart) {
                    best = new Region(m.start(), m.end(), Region.STRAND_MINUS);
                }
            }
        }
        if (best != null) {
            // The cursor moves one past the hit's start, not its end, so overlapping hits come
            // next. For example, a hit starting at 10 makes the next search begin at 11.
            nextSequenceStart = best.getFirstPos().getMin() + 1;
        }
        return best;
    }

    private Pattern compile(String text) {
        // Without a symbol matcher, the text is matched literally through Pattern.quote. A null
        // return on bad syntax makes the caller skip that strand.
        String regex = symbolMatcher != null ? symbolMatcher.toRegex(text) : Pattern.quote(text.toUpperCase(Locale.ENGLISH));
        try {
            return Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        } catch (PatternSyntaxException e) {
            return null;
        }
    }

    private static final String FROM = "ACGTURYSWKMBDHVN";
    private static final String TO = "TGCAAYRSWMKVHDBN";

    /**
     * Reads the text from its last character to its first. Each character found in FROM becomes
     * the character at the same index of TO, and any other character is kept. The lookup is
     * case-sensitive, so the caller upper-cases the text first.
     */
    private static String reverseComplement(String text) {
        StringBuilder b = new StringBuilder(text.length());
        for (int i = text.length() - 1; i >= 0; i--) {
            char ch = text.charAt(i);
            int k = FROM.indexOf(ch);
            b.append(k < 0 ? ch : TO.charAt(k));
        }
        return b.toString();
    }

    public Feature searchAnnotationsFor(String text) {
        Feature f = searchAnnotationsAt(text, nextFeature);
        if (f == null && nextFeature > 0) {
            f = searchAnnotationsAt(text, 0);
        }
        return f;
    }

    /**
     * The first annotation, in order of start, from the given index on, whose name or type holds
     * the text (case ignored).
     */
    public Feature searchAnnotationsAt(String text, int startPos) {
        if (sequence == null || text == null || text.length() == 0) {
            return null;
        }
        String lower = text.toLowerCase(Locale.ENGLISH);
        List<Feature> features = new ArrayList<Feature>();
        // The features are collected and sorted again on every call, and the cursor indexes this
        // sorted list. Collections.sort is stable, so features with equal starts keep their
        // iterator order.
        for (Iterator<Feature> it = sequence.getFeatureIterator(); it.hasNext();) {
            features.add(it.next());
        }
        Collections.sort(features, new Comparator<Feature>() {
            public int compare(Feature a, Feature b) {
                return Integer.compare(a.getRegion().getFirstPos().getMin(), b.getRegion().getFirstPos().getMin());
            }
        });
        for (int i = Math.max(0, startPos); i < features.size(); i++) {
            Feature f = features.get(i);
            String name = f.getName() == null ? "" : f.getName().toLowerCase(Locale.ENGLISH);
            String type = f.getType() == null ? "" : f.getType().toLowerCase(Locale.ENGLISH);
            if (name.contains(lower) || type.contains(lower)) {
                nextFeature = i + 1;
                return f;
            }
        }
        return null;
    }

    /** A position (1-based) or a range "from..to" or "from-to", as a region of the sequence. */
    public Region searchPositionFor(String text) {
        if (text == null) {
            return null;
        }
        // Commas are dropped, so "1,200" reads as 1200.
        String t = text.trim().replace(",", "");
        try {
            // Splits on ".." or "-". "" fails to parse, and "-" splits into no parts; the caught
            // exceptions make both return null.
            String[] parts = t.split("\\.\\.|-");
            int from = Integer.parseInt(parts[0].trim());
            int to = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : from;
            if (from > to) {
                int tmp = from;
                from = to;
                to = tmp;
            }
            // "300..200" is swapped to 200..300 and becomes a Region from 199 to 300.
            return new Region(from - 1, to, Region.STRAND_UNDEFINED);
        } catch (NumberFormatException e) {
            return null;
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    /** The whole sequence if its name holds the text (case ignored). */
    public Region searchNameFor(String text) {
        if (sequence == null || text == null || sequence.getName() == null) {
            return null;
        }
        // An empty text matches any non-null name, since every string contains the empty string.
        if (sequence.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase(Locale.ENGLISH))) {
            return new Region(0, sequence.getLength(), Region.STRAND_UNDEFINED);
        }
        return null;
    }
}
