/*
 * A table element that holds a table model, a caption and a flag for keeping the left column
 * fixed. Visitors get the model directly, and persistence copies all four fields, origin link
 * included, into a ReportTableElementValue and back.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.bioinformatics.report.ReportTableElementValue;

import java.io.ObjectStreamException;

/**
 * A table in a report.
 */
public class ReportTableElement extends AbstractReportElement {

    private static final long serialVersionUID = 1L;

    private com.zalvevio.api.clc.datatypes.ClcReportTableModel table;
    private String caption;
    /**
     * Defaults to false; it is set only through its setter or a restore.
     */
    private boolean leftColumnFixed;

    public ReportTableElement() {
        super(null);
    }

    /**
     * The model is stored without copying, so later edits to it show in the report.
     */
    public ReportTableElement(ClcObject originLink, com.zalvevio.api.clc.datatypes.ClcReportTableModel table, String caption) {
        super(originLink);
        this.table = table;
        this.caption = caption;
    }

    public com.zalvevio.api.clc.datatypes.ClcReportTableModel getTable() {
        return table;
    }

    public String getCaption() {
        return caption;
    }

    public boolean isLeftColumnFixed() {
        return leftColumnFixed;
    }

    public void setLeftColumnFixed(boolean fixed) {
        leftColumnFixed = fixed;
    }

    @Override
    protected void acceptInner(ClcReportVisitor visitor) {
        // The visitor gets the stored model, not a copy.
        visitor.visitTableElement(this, table);
    }

    /**
     * The origin link comes from the inherited getter, since the base class keeps it private.
     */
    public Object writeReplace() throws ObjectStreamException {
        ReportTableElementValue value = new ReportTableElementValue();
        value.originLink = getOriginLink();
        value.table = table;
        value.caption = caption;
        value.leftColumnFixed = leftColumnFixed;
        return value;
    }

    /**
     * A state that is not a ReportTableElementValue throws ClassCastException, as does a stored
     * table of a different model class.
     */
    public void restoreState(Object o) throws ObjectStreamException {
        ReportTableElementValue value = (ReportTableElementValue) o;
        setOriginLink((ClcObject) value.originLink);
        table = (com.zalvevio.api.clc.datatypes.ClcReportTableModel) value.table;
        caption = value.caption;
        leftColumnFixed = value.leftColumnFixed;
    }
}
