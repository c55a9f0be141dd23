package com.zalvevio.api.base.io;

/** File formats that import and export plug-ins can be looked up by. */
public enum ImportExportFileFormat {
    /**
     * FileFormatSniffer returns this for a first line starting with ">".
     */
    fasta,
    /**
     * FileFormatSniffer returns this for a first line starting with "AS ".
     */
    ace
}
