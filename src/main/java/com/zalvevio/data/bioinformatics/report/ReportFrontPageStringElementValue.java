/*
 * Adds no fields to ReportStringElementValue, so only its type differs.
 */
package com.zalvevio.data.bioinformatics.report;

import java.io.Serializable;

public class ReportFrontPageStringElementValue extends ReportStringElementValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
