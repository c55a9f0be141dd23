/*
 * Holds the search settings section of BLAST XML output as JAXB reads or writes it. With field
 * access, JAXB sets and reads the fields directly, so the getters and setters serve only other
 * code. Each child element maps to one String field, and propOrder fixes the order in which the
 * ten elements are written when marshalling.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding of the Parameters element of BLAST XML output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"parametersMatrix", "parametersExpect", "parametersInclude", "parametersScMatch", "parametersScMismatch", "parametersGapOpen", "parametersGapExtend", "parametersFilter", "parametersPattern", "parametersEntrezQuery"})
@XmlRootElement(name = "Parameters")
public class Parameters {

    // Every value is kept as the raw element text, numbers included, so a caller that needs a
    // number must parse it. A field stays null when its element is absent from the input.
    @XmlElement(name = "Parameters_matrix")
    protected String parametersMatrix;
    @XmlElement(name = "Parameters_expect")
    protected String parametersExpect;
    @XmlElement(name = "Parameters_include")
    protected String parametersInclude;
    // The XML tags use hyphens, which Java names cannot hold, so the annotation carries the exact
    // tag and the field uses camel case; changing the name string changes which tag binds here.
    @XmlElement(name = "Parameters_sc-match")
    protected String parametersScMatch;
    @XmlElement(name = "Parameters_sc-mismatch")
    protected String parametersScMismatch;
    @XmlElement(name = "Parameters_gap-open")
    protected String parametersGapOpen;
    @XmlElement(name = "Parameters_gap-extend")
    protected String parametersGapExtend;
    @XmlElement(name = "Parameters_filter")
    protected String parametersFilter;
    @XmlElement(name = "Parameters_pattern")
    protected String parametersPattern;
    @XmlElement(name = "Parameters_entrez-query")
    protected String parametersEntrezQuery;

    public String getParametersMatrix() {
        return parametersMatrix;
    }

    public void setParametersMatrix(String value) {
        this.parametersMatrix = value;
    }

    // Returns the text exactly as it was read, with no parsing, so a number in exponent form stays
    // a string, and null if the document had no such element.
    public String getParametersExpect() {
        return parametersExpect;
    }

    public void setParametersExpect(String value) {
        this.parametersExpect = value;
    }

    public String getParametersInclude() {
        return parametersInclude;
    }

    public void setParametersInclude(String value) {
        this.parametersInclude = value;
    }

    public String getParametersScMatch() {
        return parametersScMatch;
    }

    public void setParametersScMatch(String value) {
        this.parametersScMatch = value;
    }

    public String getParametersScMismatch() {
        return parametersScMismatch;
    }

    public void setParametersScMismatch(String value) {
        this.parametersScMismatch = value;
    }

    public String getParametersGapOpen() {
        return parametersGapOpen;
    }

    public void setParametersGapOpen(String value) {
        this.parametersGapOpen = value;
    }

    public String getParametersGapExtend() {
        return parametersGapExtend;
    }

    public void setParametersGapExtend(String value) {
        this.parametersGapExtend = value;
    }

    public String getParametersFilter() {
        return parametersFilter;
    }

    public void setParametersFilter(String value) {
        this.parametersFilter = value;
    }

    public String getParametersPattern() {
        return parametersPattern;
    }

    public void setParametersPattern(String value) {
        this.parametersPattern = value;
    }

    public String getParametersEntrezQuery() {
        return parametersEntrezQuery;
    }

    // Setting a field to null leaves its element out when the object is marshalled again.
    public void setParametersEntrezQuery(String value) {
        this.parametersEntrezQuery = value;
    }

}
