package com.zalvevio.api.base.misc;

/** Where a report's elements are appended to when the report is laid out for print. */
public class ReportGraphicsEnvironment {
}
