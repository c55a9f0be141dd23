package com.zalvevio.api.base.util;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringTools {

    /** Shared switch read by some callers; 0 means normal operation. */
    public static int a = 0;

    public static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");

    public static final Pattern NON_WHITE_SPACE = Pattern.compile("\\S+");

    private StringTools() {
    }

    /** @return the start of the first match of regex in s, or -1 */
    public static int indexOf(String s, String regex) {
        // The regex is compiled on each call.
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.start() : -1;
    }

    /** @return the end of the first match of regex in s, or -1 */
    public static int endIndexOf(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.end() : -1;
    }

    /** @return the first count matches of pattern in s (fewer if there are fewer) */
    public static String[] find(String s, Pattern pattern, int count) {
        List<String> result = new ArrayList<String>();
        Matcher m = pattern.matcher(s);
        while (result.size() < count && m.find()) result.add(m.group());
        return result.toArray(new String[result.size()]);
    }

    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /** Splits at each separator; empty parts are kept. */
    public static String[] split(String s, char separator) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        // The part after the last separator is always added: "a,,b" gives a, "", b; "a," gives a,
        // ""; and "" gives one empty part.
        parts.add(s.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /** @return s without one pair of surrounding double quotes */
    public static String removeQuotes(String s) {
        if (s == null) return null;
        String t = s.trim();
        // Only a trimmed, quoted string comes back without its quotes; otherwise s is returned
        // untrimmed. A lone quote is kept because at least two characters are needed.
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) return t.substring(1, t.length() - 1);
        return s;
    }

    public static String removeMatches(String s, String regex) {
        return s.replaceAll(regex, "");
    }

    /** @return s repeated (and cut) to the given length */
    public static String fillUp(String s, int length) {
        StringBuilder sb = new StringBuilder(length);
        while (sb.length() < length) sb.append(s);
        // Cuts the last repetition short: fillUp("ab", 5) gives "ababa".
        sb.setLength(length);
        return sb.toString();
    }

    /** @return s padded with spaces to width; a longer s is returned as it is */
    public static String formatToWidth(String s, int width) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < width) sb.append(' ');
        return sb.toString();
    }

    public static String indent(String s, int spaces) {
        return fillUp(" ", spaces) + s;
    }

    /**
     * Wraps text at words to lines of 80 characters, the lines after the first indented by
     * indent spaces (the first too if indentFirst).
     */
    public static String formatWrapped(String text, int indent, boolean indentFirst) {
        if (text == null) return "";
        // Kept at least 1, so an indent of 80 or more still moves forward through the text.
        int width = Math.max(1, 80 - indent);
        String pad = fillUp(" ", indent);
        StringBuilder sb = new StringBuilder();
        String rest = text.trim();
        boolean first = true;
        while (true) {
            if (!first || indentFirst) sb.append(pad);
            if (rest.length() <= width) {
                sb.append(rest);
                break;
            }
            // Breaks at the last space at or before index width, so a line holds at most width
            // characters.
            int cut = rest.lastIndexOf(' ', width);
            // No space to break at: the word is cut hard at width.
            if (cut <= 0) cut = width;
            sb.append(rest.substring(0, cut));
            sb.append(System.getProperty("line.separator", "\n"));
            // Trimming drops the space at the cut, so the next line does not start with it.
            rest = rest.substring(cut).trim();
            first = false;
        }
        return sb.toString();
    }

    /** Breaks s into lines of at most width characters, at spaces where possible. */
    public static String insertLineBreaks(String s, int width) {
        StringBuilder sb = new StringBuilder();
        int lineStart = 0;
        while (s.length() - lineStart > width) {
            // A space exactly at lineStart + width still allows a full line of width characters.
            int cut = s.lastIndexOf(' ', lineStart + width);
            // No space after lineStart: cut hard, keeping every character.
            if (cut <= lineStart) cut = lineStart + width;
            sb.append(s, lineStart, cut).append('\n');
            // The space at a break is skipped; "aaa bbb" at width 4 gives "aaa", a newline, then
            // "bbb".
            lineStart = cut < s.length() && s.charAt(cut) == ' ' ? cut + 1 : cut;
        }
        sb.append(s.substring(lineStart));
        return sb.toString();
    }

    /** @return s cut to at most length characters, the last three being dots if it was cut */
    public static String truncate(String s, int length) {
        if (s == null || s.length() <= length) return s;
        // truncate("abcdefgh", 6) gives "abc..."; at a length of 3 or less there is no room for
        // dots, so s is only cut.
        return length <= 3 ? s.substring(0, length) : s.substring(0, length - 3) + "...";
    }

    /** @return "count word", with pluralSuffix added to word unless count is 1 */
    public static String getCountString(int count, String word, String pluralSuffix) {
        // Zero takes the plural too: "0 files".
        return count + " " + word + (count == 1 ? "" : pluralSuffix);
    }

    /** @return the text as html for a tooltip, wrapped to lines of 60 characters */
    public static String getTooltipText(String text) {
        // Null instead of an empty html body.
        if (text == null || text.length() == 0) return null;
        // The ampersand is replaced first, so the entities added next are not escaped again.
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        // Breaks are inserted after escaping, so the 60 counts escaped text, with "&amp;" as five
        // characters.
        return "<html>" + insertLineBreaks(escaped, 60).replace("\n", "<br>") + "</html>";
    }

    /** @return s with each character the font cannot show replaced by '?' */
    public static String getDisplayableString(String s, Font font) {
        // canDisplayUpTo returns -1 when every character can be shown; s is then returned
        // unchanged.
        if (s == null || font == null || font.canDisplayUpTo(s) == -1) return s;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append(font.canDisplay(c) ? c : '?');
        }
        return sb.toString();
    }
}
