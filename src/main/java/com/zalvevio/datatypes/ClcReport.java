/*
 * Keeps an ordered list of title and text fields and turns it into report elements, one header and
 * one plain line per field. Saving goes through writeReplace, which copies the list into a
 * CLCReportValue after the common object state; each nested ReportFields in turn writes a
 * ReportFieldValue. Loading goes the other way through restoreState, which expects the stored list
 * to hold ReportFields again when it is called.
 */
package com.zalvevio.datatypes;

import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.report.Report;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.CLCReportValue;
import com.zalvevio.data.framework.ReportFieldValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * A report of named fields (a title and a text each), as stored by earlier versions.
 */
public class ClcReport extends AbstractClcObject implements Report, Replaceable {

    private static final long serialVersionUID = 1L;

    /** One field of the report. */
    public static final class ReportFields implements Replaceable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String text;

        public ReportFields() {
        }

        public ReportFields(String title, String text) {
            this.title = title;
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        /**
         * Copies both strings into a new ReportFieldValue; either may be null, since the
         * no-argument constructor leaves them unset.
         */
        public Object writeReplace() throws ObjectStreamException {
            ReportFieldValue value = new ReportFieldValue();
            value.title = title;
            value.text = text;
            return value;
        }

        /**
         * Takes both strings back from the stored value; the cast throws ClassCastException if the
         * state is of another type.
         */
        public void restoreState(Object state) throws ObjectStreamException {
            ReportFieldValue value = (ReportFieldValue) state;
            title = value.title;
            text = value.text;
        }
    }

    /**
     * Field order is the display order used by getReportElements.
     */
    private List<ReportFields> fields = new ArrayList<ReportFields>();

    public ClcReport() {
    }

    /**
     * Marks the report dirty so the change is saved; adding through the list from getFields skips
     * that, because it returns the live list, not a copy.
     */
    public void addField(ReportFields field) {
        fields.add(field);
        setDirty(true);
    }

    public List<ReportFields> getFields() {
        return fields;
    }

    /**
     * Builds a new list on each call, two elements per field: the title styled HEADER2, then the
     * text styled PLAIN. Two fields give four elements in the order title1, text1, title2, text2;
     * no fields give an empty list.
     */
    public List<ReportElement> getReportElements() {
        List<ReportElement> elements = new ArrayList<ReportElement>();
        for (ReportFields field : fields) {
            elements.add(new ReportStringElement(this, field.getTitle(), ReportStringElement.HEADER2));
            elements.add(new ReportStringElement(this, field.getText(), ReportStringElement.PLAIN));
        }
        return elements;
    }

    public String getHelpSetId() {
        return null;
    }

    public String getHelpSetName() {
        return null;
    }

    @Override
    public String getClassKey() {
        return "report";
    }

    /**
     * Restores the common object state first, then replaces the list with a fresh one, so an
     * absent fields value yields an empty report rather than null. The cast is unchecked: elements
     * of another type fail only later, when read as ReportFields.
     */
    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        CLCReportValue value = (CLCReportValue) state;
        restoreStateClcObject(value);
        fields = new ArrayList<ReportFields>();
        if (value.fields != null) {
            fields.addAll((List<ReportFields>) value.fields);
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        CLCReportValue value = new CLCReportValue();
        writeReplaceClcObject(value);
        // Copies the list so later addField calls don't change the value being written; the
        // ReportFields elements themselves are shared, not copied.
        value.fields = new ArrayList<ReportFields>(fields);
        return value;
    }
}
