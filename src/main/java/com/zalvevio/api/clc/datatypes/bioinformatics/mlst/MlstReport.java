/*
 * Wraps report elements with a help id and saves both through an MlstReportValue. writeReplace
 * fills the inherited report state and then copies the help id; restoreState reads both back.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import com.zalvevio.api.clc.datatypes.report.AbstractReport;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.mlst.MlstReportValue;
import com.zalvevio.data.bioinformatics.report.SimpleReportValue;

import java.io.ObjectStreamException;
import java.util.List;

/**
 * The report of an MLST typing.
 */
public class MlstReport extends AbstractReport implements Replaceable {

    private static final long serialVersionUID = 1L;

    private String helpId;

    public MlstReport() {
    }

    public MlstReport(List<? extends ReportElement> elements, String helpId) {
        super(elements);
        this.helpId = helpId;
    }

    public String getClassKey() {
        return "mlst_report";
    }

    public String getHelpSetName() {
        // No help set name is given; only the id is carried.
        return null;
    }

    public String getHelpSetId() {
        return helpId;
    }

    public Object writeReplace() throws ObjectStreamException {
        MlstReportValue value = new MlstReportValue();
        writeReplaceAbstractReport(value);
        value.helpId = helpId;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        // The cast is to SimpleReportValue, not MlstReportValue, so restoring accepts any state of
        // that type. A state of any other type throws ClassCastException.
        SimpleReportValue value = (SimpleReportValue) state;
        helpId = value.helpId;
        restoreStateAbstractReport(value);
    }
}
