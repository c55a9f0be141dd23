package com.zalvevio.baseimplementation.importplugins;

/**
 * Switch read by the import file filters: 0 lets a filter also accept a file whose content
 * the file format sniffer recognizes, whatever its extension.
 */
final class FileFilterFlags {
    /**
     * Static, so one value is shared by every import file filter.
     */
    static int mode = 0;

    private FileFilterFlags() {
    }
}
