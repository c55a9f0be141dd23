package com.zalvevio.api.base.tools;

/** A string that holds html, so that views render it rather than show the tags. */
public final class HtmlString implements Comparable<HtmlString> {

    private final String html;

    public HtmlString(String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }

    /**
     * Compares the raw html, tags included, so the order follows markup rather than visible text.
     */
    public int compareTo(HtmlString o) {
        return html.compareTo(o.html);
    }

    @Override
    public boolean equals(Object o) {
        // A null html makes equals, hashCode and compareTo throw.
        return o instanceof HtmlString && html.equals(((HtmlString) o).html);
    }

    @Override
    public int hashCode() {
        return html.hashCode();
    }

    @Override
    public String toString() {
        return html;
    }
}
