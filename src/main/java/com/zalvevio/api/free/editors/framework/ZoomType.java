package com.zalvevio.api.free.editors.framework;

/** The zoom steps an editor offers: in, out, to fit the whole content, and to the natural size. */
public enum ZoomType {
    /**
     * ZOOM_TO_100 shows the content at its natural, 100% size.
     */
    ZOOM_IN, ZOOM_OUT, ZOOM_TO_FIT, ZOOM_TO_100
}
