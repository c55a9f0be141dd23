/*
 * Holds the nine text fields of a GenBank reference, any of which may be null, and serializes them
 * as one string array in a ReferenceValue.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.ReferenceValue;

import java.io.ObjectStreamException;

/**
 * A REFERENCE of a GenBank entry.
 */
public final class Reference implements Replaceable {

    static final long serialVersionUID = 1L;

    private String position;
    private String authors;
    private String consortium;
    private String title;
    private String journal;
    private String medline;
    private String pubmed;
    private String remark;
    private String url;

    @Deprecated
    public Reference() {
    }

    public Reference(String position, String authors, String consortium, String title, String journal,
                     String medline, String pubmed, String remark, String url) {
        this.position = position;
        this.authors = authors;
        this.consortium = consortium;
        this.title = title;
        this.journal = journal;
        this.medline = medline;
        this.pubmed = pubmed;
        this.remark = remark;
        this.url = url;
    }

    public String getPosition() {
        return position;
    }

    public String getAuthors() {
        return authors;
    }

    public String getConsortium() {
        return consortium;
    }

    public String getTitle() {
        return title;
    }

    public String getJournal() {
        return journal;
    }

    public String getMedline() {
        return medline;
    }

    public String getPubmed() {
        return pubmed;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public Object writeReplace() throws ObjectStreamException {
        ReferenceValue value = new ReferenceValue();
        // restoreState reads this array by index in the order position, authors, consortium,
        // title, journal, medline, pubmed, remark, url, so both methods must change together.
        value.fields = new String[]{position, authors, consortium, title, journal, medline, pubmed, remark, url};
        return value;
    }

    public void restoreState(Object state) {
        // The state must be a ReferenceValue whose array holds at least nine entries; any other
        // type fails the cast and a shorter array fails the indexing.
        String[] f = ((ReferenceValue) state).fields;
        position = f[0];
        authors = f[1];
        consortium = f[2];
        title = f[3];
        journal = f[4];
        medline = f[5];
        pubmed = f[6];
        remark = f[7];
        url = f[8];
    }
}
