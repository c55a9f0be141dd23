package com.zalvevio.api.base.util.clcurl;

/** A reference to a file on this machine (local) or on the server the program works with. */
public final class ClcFileUrl extends ClcUrl {

    /**
     * createClcUrl tests for these prefixes, so strings made with other prefixes are not read
     * back.
     */
    static final String LOCAL_PREFIX = "clcfile:local:";
    static final String SERVER_PREFIX = "clcfile:server:";

    private final String path;
    private final boolean local;

    /**
     * Package-private; instances are made through ClcUrlFactory.
     */
    ClcFileUrl(String path, boolean local) {
        this.path = path;
        this.local = local;
    }

    public String getPath() {
        return path;
    }

    public boolean isLocal() {
        return local;
    }

    public String asString() {
        return (local ? LOCAL_PREFIX : SERVER_PREFIX) + path;
    }
}
