/*
 * Maps the root BlastOutput element directly onto the fields (FIELD access), so the getters and
 * setters are plain accessors for callers that the binding does not go through. Scalars such as
 * the query length stay as raw text for callers to parse. Nested elements become BlastOutputParam,
 * BlastOutputIterations and BlastOutputMbstat objects, which lead down to Parameters, the
 * iterations and Statistics. A child missing from the input leaves its field null.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding of the BlastOutput element of BLAST XML output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"blastOutputProgram", "blastOutputVersion", "blastOutputReference", "blastOutputDb", "blastOutputQueryID", "blastOutputQueryDef", "blastOutputQueryLen", "blastOutputQuerySeq", "blastOutputParam", "blastOutputIterations", "blastOutputMbstat"})
@XmlRootElement(name = "BlastOutput")
public class BlastOutput {

    @XmlElement(name = "BlastOutput_program")
    protected String blastOutputProgram;
    @XmlElement(name = "BlastOutput_version")
    protected String blastOutputVersion;
    @XmlElement(name = "BlastOutput_reference")
    protected String blastOutputReference;
    @XmlElement(name = "BlastOutput_db")
    protected String blastOutputDb;
    // The exact tag names live in these annotations, while propOrder lists field names; renaming a
    // field means editing propOrder too, or the binding context refuses the class.
    @XmlElement(name = "BlastOutput_query-ID")
    protected String blastOutputQueryID;
    @XmlElement(name = "BlastOutput_query-def")
    protected String blastOutputQueryDef;
    // Kept as raw text such as "523", so callers parse it; null when the element is absent.
    @XmlElement(name = "BlastOutput_query-len")
    protected String blastOutputQueryLen;
    @XmlElement(name = "BlastOutput_query-seq")
    protected String blastOutputQuerySeq;
    // Parameters sits one level further down, inside this wrapper.
    @XmlElement(name = "BlastOutput_param")
    protected BlastOutputParam blastOutputParam;
    @XmlElement(name = "BlastOutput_iterations")
    protected BlastOutputIterations blastOutputIterations;
    // Null unless the input carries a BlastOutput_mbstat element.
    @XmlElement(name = "BlastOutput_mbstat")
    protected BlastOutputMbstat blastOutputMbstat;

    public String getBlastOutputProgram() {
        return blastOutputProgram;
    }

    public void setBlastOutputProgram(String value) {
        this.blastOutputProgram = value;
    }

    public String getBlastOutputVersion() {
        return blastOutputVersion;
    }

    public void setBlastOutputVersion(String value) {
        this.blastOutputVersion = value;
    }

    public String getBlastOutputReference() {
        return blastOutputReference;
    }

    public void setBlastOutputReference(String value) {
        this.blastOutputReference = value;
    }

    public String getBlastOutputDb() {
        return blastOutputDb;
    }

    public void setBlastOutputDb(String value) {
        this.blastOutputDb = value;
    }

    public String getBlastOutputQueryID() {
        return blastOutputQueryID;
    }

    public void setBlastOutputQueryID(String value) {
        this.blastOutputQueryID = value;
    }

    public String getBlastOutputQueryDef() {
        return blastOutputQueryDef;
    }

    public void setBlastOutputQueryDef(String value) {
        this.blastOutputQueryDef = value;
    }

    public String getBlastOutputQueryLen() {
        return blastOutputQueryLen;
    }

    public void setBlastOutputQueryLen(String value) {
        this.blastOutputQueryLen = value;
    }

    public String getBlastOutputQuerySeq() {
        return blastOutputQuerySeq;
    }

    public void setBlastOutputQuerySeq(String value) {
        this.blastOutputQuerySeq = value;
    }

    public BlastOutputParam getBlastOutputParam() {
        return blastOutputParam;
    }

    public void setBlastOutputParam(BlastOutputParam value) {
        this.blastOutputParam = value;
    }

    public BlastOutputIterations getBlastOutputIterations() {
        return blastOutputIterations;
    }

    public void setBlastOutputIterations(BlastOutputIterations value) {
        this.blastOutputIterations = value;
    }

    public BlastOutputMbstat getBlastOutputMbstat() {
        return blastOutputMbstat;
    }

    public void setBlastOutputMbstat(BlastOutputMbstat value) {
        this.blastOutputMbstat = value;
    }

}
