package com.zalvevio.api.free.datatypes.report;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
 * An object shown as a report: a list of report elements and the help page that explains it.
 */
public interface Report extends ClcObject {

    public List<ReportElement> getReportElements();

    /**
     * The id and name of the help set that holds the page explaining this report.
     */
    public String getHelpSetId();

    public String getHelpSetName();
}
