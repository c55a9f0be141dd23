/*
 * Adds no fields to SimpleReportValue and keeps the same element list and help id under its own
 * type.
 */
package com.zalvevio.data.bioinformatics.mlst;

import com.zalvevio.data.bioinformatics.report.SimpleReportValue;
import java.io.Serializable;

public class MlstReportValue extends SimpleReportValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
