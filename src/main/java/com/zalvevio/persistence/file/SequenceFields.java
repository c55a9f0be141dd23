/*
 * A serializable bean holding a stored sequence's GenBank header fields: accession, comments, DB
 * source, division, keywords, modification date, definition, references, segment, source and
 * version. Every field starts null, the setters take any value including null, and the getters
 * return the stored reference itself.
 */
package com.zalvevio.persistence.file;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Source;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;

import java.io.Serializable;
import java.util.List;

/**
 * The GenBank header fields of a stored sequence, kept behind their own lazy reference.
 */
public class SequenceFields implements Serializable {

    /**
     * The fixed UID lets stored instances still deserialize after compatible changes to the class;
     * changing it makes earlier stored objects unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Plain strings are stored exactly as given; nothing here checks their format.
     */
    private String accession;
    private String comments;
    private String dbSource;
    private String gbDivision;
    private Keywords keywords;
    /**
     * Kept as text, not parsed, so any date format given to the setter is stored unchanged.
     */
    private String modificationDate;
    private String definition;
    /**
     * A raw List: this class doesn't fix the type of its elements, and because it is serialized
     * with the rest, those elements must be serializable too.
     */
    private List references;
    private String segment;
    private Source source;
    private Version version;

    public String getAccession() {
        return accession;
    }

    public void setAccession(String accession) {
        this.accession = accession;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getDbSource() {
        return dbSource;
    }

    public void setDbSource(String dbSource) {
        this.dbSource = dbSource;
    }

    public String getGbDivision() {
        return gbDivision;
    }

    public void setGbDivision(String gbDivision) {
        this.gbDivision = gbDivision;
    }

    public Keywords getKeywords() {
        return keywords;
    }

    public void setKeywords(Keywords keywords) {
        this.keywords = keywords;
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    /**
     * Returns the list itself, so changes a caller makes to it change the stored references.
     */
    public List getReferences() {
        return references;
    }

    /**
     * Stores the list passed in, not a copy; later changes through the caller's reference show up
     * here.
     */
    public void setReferences(List references) {
        this.references = references;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }
}
