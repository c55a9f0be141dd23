package com.zalvevio.api.free.datatypes.report;

/**
 * An object that can be shown as a report.
 */
public interface ReportSource {

    /**
     * The report that shows this object.
     */
    public Report getReport();
}
