package com.zalvevio.api.free.datatypes.report;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * One part of a report (text, table, graphics, ...); it may link to the object it describes.
 */
public interface ReportElement extends java.io.Serializable {

    /**
     * The object this element describes and links to, if it has one.
     */
    public ClcObject getOriginLink();
}
