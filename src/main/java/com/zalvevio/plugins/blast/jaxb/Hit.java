/*
 * One hit of an iteration: the matched entry's number, id, description, accession and length as
 * raw text, with its aligned segments reached through hitHsps. Fields are bound directly, and a
 * listed element absent from the input leaves its field null.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding of the Hit element of BLAST XML output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"hitNum", "hitId", "hitDef", "hitAccession", "hitLen", "hitHsps"})
@XmlRootElement(name = "Hit")
public class Hit {

    // Numbers arrive as text, e.g. "1" or "1200"; parse them before comparing, since text order
    // puts "10" before "9".
    @XmlElement(name = "Hit_num")
    protected String hitNum;
    @XmlElement(name = "Hit_id")
    protected String hitId;
    @XmlElement(name = "Hit_def")
    protected String hitDef;
    @XmlElement(name = "Hit_accession")
    protected String hitAccession;
    @XmlElement(name = "Hit_len")
    protected String hitLen;
    // Child element Hit_hsps, under which this hit's Hsp elements appear.
    @XmlElement(name = "Hit_hsps")
    protected HitHsps hitHsps;

    public String getHitNum() {
        return hitNum;
    }

    public void setHitNum(String value) {
        this.hitNum = value;
    }

    public String getHitId() {
        return hitId;
    }

    public void setHitId(String value) {
        this.hitId = value;
    }

    public String getHitDef() {
        return hitDef;
    }

    public void setHitDef(String value) {
        this.hitDef = value;
    }

    public String getHitAccession() {
        return hitAccession;
    }

    public void setHitAccession(String value) {
        this.hitAccession = value;
    }

    public String getHitLen() {
        return hitLen;
    }

    public void setHitLen(String value) {
        this.hitLen = value;
    }

    public HitHsps getHitHsps() {
        return hitHsps;
    }

    public void setHitHsps(HitHsps value) {
        this.hitHsps = value;
    }

}
