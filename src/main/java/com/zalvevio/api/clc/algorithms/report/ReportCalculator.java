/*
 * Produces a report, or just its list of elements, while reporting progress through the given
 * activity.
 */
package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;

import java.util.List;

public interface ReportCalculator {
    Report createReport(Activity activity) throws InterruptedException;

    List<ReportElement> createReportElements(Activity activity) throws InterruptedException;
}
