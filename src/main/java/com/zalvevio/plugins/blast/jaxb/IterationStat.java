/*
 * Unwraps an Iteration's Iteration_stat element to its single Statistics child, the same type that
 * BlastOutputMbstat wraps. The field is bound directly and stays null when no Statistics element
 * is present.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding of the Iteration_stat element of BLAST XML output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"statistics"})
@XmlRootElement(name = "Iteration_stat")
public class IterationStat {

    @XmlElement(name = "Statistics")
    protected Statistics statistics;

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics value) {
        this.statistics = value;
    }

}
