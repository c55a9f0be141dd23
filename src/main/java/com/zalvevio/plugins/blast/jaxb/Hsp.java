/*
 * One aligned segment of a hit: scores, coordinates on query and subject, frames, identity counts
 * and three aligned text rows. Every value, numeric ones included, is held as the raw element
 * text, so callers convert it. A child missing from the input leaves its field null. Fields are
 * bound directly, and propOrder fixes the element order when marshalling.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding of the Hsp element of BLAST XML output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"hspNum", "hspBitScore", "hspScore", "hspEvalue", "hspQueryFrom", "hspQueryTo", "hspHitFrom", "hspHitTo", "hspPatternFrom", "hspPatternTo", "hspQueryFrame", "hspHitFrame", "hspIdentity", "hspPositive", "hspGaps", "hspAlignLen", "hspDensity", "hspQseq", "hspHseq", "hspMidline"})
@XmlRootElement(name = "Hsp")
public class Hsp {

    @XmlElement(name = "Hsp_num")
    protected String hspNum;
    // Bit score and raw score are separate texts, e.g. "85.1" and "42"; parse them as double and
    // int.
    @XmlElement(name = "Hsp_bit-score")
    protected String hspBitScore;
    @XmlElement(name = "Hsp_score")
    protected String hspScore;
    // Often in exponent form such as "1e-20", which Double.parseDouble accepts; comparing the text
    // itself orders wrongly.
    @XmlElement(name = "Hsp_evalue")
    protected String hspEvalue;
    // Coordinates are one-based text. On a minus-strand hit the from value can exceed the to
    // value, so code must not assume from <= to.
    @XmlElement(name = "Hsp_query-from")
    protected String hspQueryFrom;
    @XmlElement(name = "Hsp_query-to")
    protected String hspQueryTo;
    @XmlElement(name = "Hsp_hit-from")
    protected String hspHitFrom;
    @XmlElement(name = "Hsp_hit-to")
    protected String hspHitTo;
    @XmlElement(name = "Hsp_pattern-from")
    protected String hspPatternFrom;
    @XmlElement(name = "Hsp_pattern-to")
    protected String hspPatternTo;
    // Signed text such as "1" or "-2"; parse as int before use.
    @XmlElement(name = "Hsp_query-frame")
    protected String hspQueryFrame;
    @XmlElement(name = "Hsp_hit-frame")
    protected String hspHitFrame;
    // Counts as text; the identity percentage is hspIdentity over hspAlignLen, so 45 of 50 gives
    // 90%.
    @XmlElement(name = "Hsp_identity")
    protected String hspIdentity;
    @XmlElement(name = "Hsp_positive")
    protected String hspPositive;
    @XmlElement(name = "Hsp_gaps")
    protected String hspGaps;
    @XmlElement(name = "Hsp_align-len")
    protected String hspAlignLen;
    @XmlElement(name = "Hsp_density")
    protected String hspDensity;
    // Query row, subject row and midline line up column by column, so index i in one refers to the
    // same alignment column in the others.
    @XmlElement(name = "Hsp_qseq")
    protected String hspQseq;
    @XmlElement(name = "Hsp_hseq")
    protected String hspHseq;
    @XmlElement(name = "Hsp_midline")
    protected String hspMidline;

    public String getHspNum() {
        return hspNum;
    }

    public void setHspNum(String value) {
        this.hspNum = value;
    }

    public String getHspBitScore() {
        return hspBitScore;
    }

    public void setHspBitScore(String value) {
        this.hspBitScore = value;
    }

    public String getHspScore() {
        return hspScore;
    }

    public void setHspScore(String value) {
        this.hspScore = value;
    }

    public String getHspEvalue() {
        return hspEvalue;
    }

    public void setHspEvalue(String value) {
        this.hspEvalue = value;
    }

    public String getHspQueryFrom() {
        return hspQueryFrom;
    }

    public void setHspQueryFrom(String value) {
        this.hspQueryFrom = value;
    }

    public String getHspQueryTo() {
        return hspQueryTo;
    }

    public void setHspQueryTo(String value) {
        this.hspQueryTo = value;
    }

    public String getHspHitFrom() {
        return hspHitFrom;
    }

    public void setHspHitFrom(String value) {
        this.hspHitFrom = value;
    }

    public String getHspHitTo() {
        return hspHitTo;
    }

    public void setHspHitTo(String value) {
        this.hspHitTo = value;
    }

    public String getHspPatternFrom() {
        return hspPatternFrom;
    }

    public void setHspPatternFrom(String value) {
        this.hspPatternFrom = value;
    }

    public String getHspPatternTo() {
        return hspPatternTo;
    }

    public void setHspPatternTo(String value) {
        this.hspPatternTo = value;
    }

    public String getHspQueryFrame() {
        return hspQueryFrame;
    }

    public void setHspQueryFrame(String value) {
        this.hspQueryFrame = value;
    }

    public String getHspHitFrame() {
        return hspHitFrame;
    }

    public void setHspHitFrame(String value) {
        this.hspHitFrame = value;
    }

    public String getHspIdentity() {
        return hspIdentity;
    }

    public void setHspIdentity(String value) {
        this.hspIdentity = value;
    }

    public String getHspPositive() {
        return hspPositive;
    }

    public void setHspPositive(String value) {
        this.hspPositive = value;
    }

    public String getHspGaps() {
        return hspGaps;
    }

    public void setHspGaps(String value) {
        this.hspGaps = value;
    }

    public String getHspAlignLen() {
        return hspAlignLen;
    }

    public void setHspAlignLen(String value) {
        this.hspAlignLen = value;
    }

    public String getHspDensity() {
        return hspDensity;
    }

    public void setHspDensity(String value) {
        this.hspDensity = value;
    }

    public String getHspQseq() {
        return hspQseq;
    }

    public void setHspQseq(String value) {
        this.hspQseq = value;
    }

    public String getHspHseq() {
        return hspHseq;
    }

    public void setHspHseq(String value) {
        this.hspHseq = value;
    }

    public String getHspMidline() {
        return hspMidline;
    }

    public void setHspMidline(String value) {
        this.hspMidline = value;
    }

}
