/*
 * Holds a typed List of ReportElement named elements on a CLCObjectImplValue; unlike
 * SimpleReportValue, it has no helpId.
 */
package com.zalvevio.data.bioinformatics.report;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;

public class SequenceReportValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public java.util.List<com.zalvevio.api.free.datatypes.report.ReportElement> elements;
}
