/*
 * One search pass for one query: its number, the query's id, definition and length, the hits
 * found, the statistics and an optional message. Scalars are raw text, and children missing from
 * the input leave their fields null. iterationHits leads on to the Hit bindings, and iterationStat
 * leads to Statistics through IterationStat.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding of the Iteration element of BLAST XML output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"iterationIterNum", "iterationQueryID", "iterationQueryDef", "iterationQueryLen", "iterationHits", "iterationStat", "iterationMessage"})
@XmlRootElement(name = "Iteration")
public class Iteration {

    // Iteration number as text, e.g. "1"; parse it before comparing or sorting.
    @XmlElement(name = "Iteration_iter-num")
    protected String iterationIterNum;
    // Describes this iteration's own query, which can differ from the root's BlastOutput_query
    // fields when one run holds several queries.
    @XmlElement(name = "Iteration_query-ID")
    protected String iterationQueryID;
    @XmlElement(name = "Iteration_query-def")
    protected String iterationQueryDef;
    @XmlElement(name = "Iteration_query-len")
    protected String iterationQueryLen;
    // Null when Iteration_hits is absent, so check it before walking the hits.
    @XmlElement(name = "Iteration_hits")
    protected IterationHits iterationHits;
    @XmlElement(name = "Iteration_stat")
    protected IterationStat iterationStat;
    // Free text; null when the element is absent.
    @XmlElement(name = "Iteration_message")
    protected String iterationMessage;

    public String getIterationIterNum() {
        return iterationIterNum;
    }

    public void setIterationIterNum(String value) {
        this.iterationIterNum = value;
    }

    public String getIterationQueryID() {
        return iterationQueryID;
    }

    public void setIterationQueryID(String value) {
        this.iterationQueryID = value;
    }

    public String getIterationQueryDef() {
        return iterationQueryDef;
    }

    public void setIterationQueryDef(String value) {
        this.iterationQueryDef = value;
    }

    public String getIterationQueryLen() {
        return iterationQueryLen;
    }

    public void setIterationQueryLen(String value) {
        this.iterationQueryLen = value;
    }

    public IterationHits getIterationHits() {
        return iterationHits;
    }

    public void setIterationHits(IterationHits value) {
        this.iterationHits = value;
    }

    public IterationStat getIterationStat() {
        return iterationStat;
    }

    public void setIterationStat(IterationStat value) {
        this.iterationStat = value;
    }

    public String getIterationMessage() {
        return iterationMessage;
    }

    public void setIterationMessage(String value) {
        this.iterationMessage = value;
    }

}
