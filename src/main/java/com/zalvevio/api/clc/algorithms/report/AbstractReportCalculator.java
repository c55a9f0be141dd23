/*
 * Gives report calculators a fixed entry sequence: each public final method first registers the
 * supplied activity as the progress measurer, then runs the subclass hook. createReport builds the
 * elements with createReportElements and hands that list to the subclass's createReport.
 * Subclasses therefore implement only the two protected hooks.
 */
package com.zalvevio.api.clc.algorithms.report;

import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;

import java.util.List;

public abstract class AbstractReportCalculator extends AbstractProgressMeasurable implements ReportCalculator {
    public final Report createReport(Activity activity) throws InterruptedException {
        setProgressMeasurer(activity);
        return createReport(createReportElements());
    }

    public final List<ReportElement> createReportElements(Activity activity) throws InterruptedException {
        setProgressMeasurer(activity);
        return createReportElements();
    }

    protected abstract List<ReportElement> createReportElements() throws InterruptedException;

    protected abstract Report createReport(List<ReportElement> list) throws InterruptedException;
}
