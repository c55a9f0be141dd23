package com.zalvevio.api.base.util;

import com.zalvevio.api.base.math.misc.Pair;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small html helpers: links and the plain text of html. */
public final class HtmlTools {

    /**
     * Matches a whole string holding one anchor, optionally wrapped in html tags. Group 1 is the
     * href and group 2 the link text, which DOTALL lets span lines.
     */
    private static final Pattern LINK = Pattern.compile("^\\s*(?:<html>)?\\s*<a\\s+href\\s*=\\s*\"([^\"]*)\"\\s*>(.*?)</a>\\s*(?:</html>)?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    private HtmlTools() {
    }

    /** @return an html link to the url showing the text */
    public static String getHyperlink(String url, String text) {
        // url and text go in as given, without escaping.
        return "<a href=\"" + url + "\">" + text + "</a>";
    }

    /** @return whether the string is one html link */
    public static boolean isURL(String s) {
        return s != null && LINK.matcher(s).matches();
    }

    /** @return the url and the text of an html link, or null if the string is none */
    public static Pair<String, String> getUrlString(String s) {
        if (s == null) return null;
        Matcher m = LINK.matcher(s);
        return m.matches() ? Pair.of(m.group(1), removeHtml(m.group(2))) : null;
    }

    public static boolean isHtml(String s) {
        return s != null && s.trim().toLowerCase().startsWith("<html>");
    }

    /** @return the text without its tags, with the common entities replaced */
    public static String removeHtml(String s) {
        // Line breaks become spaces before the other tags are dropped, so the words around them
        // stay apart. &amp; is replaced last, so &amp;lt; gives &lt;, not <.
        String text = TAG.matcher(s.replaceAll("(?i)<br\\s*/?>", " ")).replaceAll("");
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&").trim();
    }
}
