/*
 * Holds the search statistics section of BLAST XML output for JAXB, which fills the seven String
 * fields directly through field access; propOrder gives the order of the elements when they are
 * written back.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding of the Statistics element of BLAST XML output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"statisticsDbNum", "statisticsDbLen", "statisticsHspLen", "statisticsEffSpace", "statisticsKappa", "statisticsLambda", "statisticsEntropy"})
@XmlRootElement(name = "Statistics")
public class Statistics {

    // Counts and lengths are kept as element text rather than as numbers, so a large value is
    // never cut to an int here and callers parse it as they need. Absent elements leave the field
    // null.
    @XmlElement(name = "Statistics_db-num")
    protected String statisticsDbNum;
    @XmlElement(name = "Statistics_db-len")
    protected String statisticsDbLen;
    @XmlElement(name = "Statistics_hsp-len")
    protected String statisticsHspLen;
    @XmlElement(name = "Statistics_eff-space")
    protected String statisticsEffSpace;
    // Each annotation names the exact tag, so renaming a field does not change the XML it binds
    // to, but editing the name string does.
    @XmlElement(name = "Statistics_kappa")
    protected String statisticsKappa;
    @XmlElement(name = "Statistics_lambda")
    protected String statisticsLambda;
    @XmlElement(name = "Statistics_entropy")
    protected String statisticsEntropy;

    public String getStatisticsDbNum() {
        return statisticsDbNum;
    }

    public void setStatisticsDbNum(String value) {
        this.statisticsDbNum = value;
    }

    public String getStatisticsDbLen() {
        return statisticsDbLen;
    }

    public void setStatisticsDbLen(String value) {
        this.statisticsDbLen = value;
    }

    public String getStatisticsHspLen() {
        return statisticsHspLen;
    }

    public void setStatisticsHspLen(String value) {
        this.statisticsHspLen = value;
    }

    public String getStatisticsEffSpace() {
        return statisticsEffSpace;
    }

    public void setStatisticsEffSpace(String value) {
        this.statisticsEffSpace = value;
    }

    public String getStatisticsKappa() {
        return statisticsKappa;
    }

    public void setStatisticsKappa(String value) {
        this.statisticsKappa = value;
    }

    public String getStatisticsLambda() {
        return statisticsLambda;
    }

    public void setStatisticsLambda(String value) {
        this.statisticsLambda = value;
    }

    public String getStatisticsEntropy() {
        return statisticsEntropy;
    }

    // Like the other setters, this stores the value as given with no check, so a non-numeric
    // string is kept and written out unchanged.
    public void setStatisticsEntropy(String value) {
        this.statisticsEntropy = value;
    }

}
