/*
 * A report section that holds a caption, a contents-table caption, a nesting level, a visibility
 * flag, a font name and a list of child elements. Visiting is depth first: the visitor sees the
 * section first and then each child in list order, and child sections recurse the same way.
 * Persistence copies the fields into a ReportCompositeElementValue and back.
 */
package com.zalvevio.api.clc.datatypes.report;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.report.ReportElement;
import com.zalvevio.data.bioinformatics.report.ReportCompositeElementValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * A section of a report: a caption and the elements inside it, which may be sections themselves.
 */
public class ReportCompositeElement extends AbstractReportElement {

    private static final long serialVersionUID = 1L;

    private String caption;
    private String tocCaption;
    private int level;
    /**
     * Sections are visible on screen unless this is switched off.
     */
    private boolean onScreenVisibility = true;
    private String fontName;
    private List<ReportElement> elements = new ArrayList<ReportElement>();

    public ReportCompositeElement() {
        super(null);
    }

    /**
     * tocCaption starts equal to caption and can be changed apart from it later; the element list
     * is copied from the argument.
     */
    public ReportCompositeElement(ClcObject originLink, String caption, int level, List<? extends ReportElement> elements) {
        super(originLink);
        this.caption = caption;
        this.tocCaption = caption;
        this.level = level;
        this.elements = new ArrayList<ReportElement>(elements);
    }

    public String getCaption() {
        return caption;
    }

    public String getTocCaption() {
        return tocCaption;
    }

    public void setTocCaption(String tocCaption) {
        this.tocCaption = tocCaption;
    }

    public int getLevel() {
        return level;
    }

    public boolean getOnScreenVisibility() {
        return onScreenVisibility;
    }

    public void setOnScreenVisibility(boolean visible) {
        onScreenVisibility = visible;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void addReportElement(ReportElement element) {
        elements.add(element);
    }

    /**
     * Returns the live list, so changes made through it change the section.
     */
    public List<ReportElement> getReportElementList() {
        return elements;
    }

    /**
     * Returns a new array, so changes to it do not affect the section.
     */
    public ReportElement[] getReportElements() {
        return elements.toArray(new ReportElement[elements.size()]);
    }

    @Override
    protected void acceptInner(ClcReportVisitor visitor) {
        // The section is reported before its children. Children that are not AbstractReportElement
        // are skipped, since only that type has accept.
        visitor.visitCompositeElement(this);
        for (ReportElement element : elements) {
            if (element instanceof AbstractReportElement) {
                ((AbstractReportElement) element).accept(visitor);
            }
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        ReportCompositeElementValue value = new ReportCompositeElementValue();
        value.originLink = getOriginLink();
        value.caption = caption;
        value.tocCaption = tocCaption;
        value.level = level;
        value.onScreenVisibility = onScreenVisibility;
        // The live list goes into the value object and is not copied.
        value.elements = elements;
        return value;
    }

    public void restoreState(Object o) throws ObjectStreamException {
        ReportCompositeElementValue value = (ReportCompositeElementValue) o;
        setOriginLink((ClcObject) value.originLink);
        caption = value.caption;
        tocCaption = value.tocCaption;
        level = value.level;
        onScreenVisibility = value.onScreenVisibility;
        // The list is copied on restore, so a null element list in the value throws
        // NullPointerException.
        elements = new ArrayList<ReportElement>(value.elements);
    }
}
