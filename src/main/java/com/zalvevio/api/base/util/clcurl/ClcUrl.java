package com.zalvevio.api.base.util.clcurl;

/** A reference by url to a file or a data object; see {@link ClcUrlFactory}. */
public abstract class ClcUrl {

    /** @return the url as a string, which {@link ClcUrlFactory#createClcUrl(String)} reads back */
    public abstract String asString();

    @Override
    public boolean equals(Object o) {
        // Urls are equal when their strings are equal, so a local and a server url with the same
        // path differ.
        return o instanceof ClcUrl && asString().equals(((ClcUrl) o).asString());
    }

    @Override
    public int hashCode() {
        return asString().hashCode();
    }

    @Override
    public String toString() {
        return asString();
    }
}
