package com.zalvevio.api.clc.algorithms.blast;

import java.util.List;

/**
 * The tabular BLAST result of one query: program, query, database, the names of the columns and one row a hit.
 */
public class BlastPlainTableOutputRecord {

    /**
     * Each setter stores the given reference and each getter returns it, so the array and the list
     * are shared with callers.
     */
    private String blastProgram;
    private String querySequenceDesc;
    private String blastTargetDb;
    private String[] fieldsDesc;
    /**
     * One String[] for each hit, with the columns named in fieldsDesc.
     */
    private List<String[]> contents;

    public String getBlastProgram() {
        return blastProgram;
    }

    public void setBlastProgram(String blastProgram) {
        this.blastProgram = blastProgram;
    }

    public String getQuerySequenceDesc() {
        return querySequenceDesc;
    }

    public void setQuerySequenceDesc(String querySequenceDesc) {
        this.querySequenceDesc = querySequenceDesc;
    }

    public String getBlastTargetDb() {
        return blastTargetDb;
    }

    public void setBlastTargetDb(String blastTargetDb) {
        this.blastTargetDb = blastTargetDb;
    }

    public String[] getFieldsDesc() {
        return fieldsDesc;
    }

    public void setFieldsDesc(String[] fieldsDesc) {
        this.fieldsDesc = fieldsDesc;
    }

    public List<String[]> getContents() {
        return contents;
    }

    public void setContents(List<String[]> contents) {
        this.contents = contents;
    }
}
