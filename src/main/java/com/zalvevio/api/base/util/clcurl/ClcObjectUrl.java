package com.zalvevio.api.base.util.clcurl;

/** A reference to a stored data object by its id. */
public final class ClcObjectUrl extends ClcUrl {

    /**
     * ClcUrlFactory strips this prefix to get objectId back; the id follows it unescaped.
     */
    static final String PREFIX = "clcobject:";

    private final String objectId;

    ClcObjectUrl(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String asString() {
        return PREFIX + objectId;
    }
}
