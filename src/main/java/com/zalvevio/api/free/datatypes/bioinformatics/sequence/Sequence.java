/*
 * Extends a basic sequence into a full object that is also a ClcObject and its own
 * BasicSequenceAccessible. It adds features, annotations keyed by arbitrary objects, and derived
 * sequences from createModified, createHollowSequence, extractSelection and getSubsequence. It
 * also pairs getters and setters for the GenBank header fields.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

/**
 * A sequence with features, annotations, history and the GenBank header fields.
 */
public interface Sequence extends BasicSequence, ClcObject, BasicSequenceAccessible {

    /**
     * The new symbols and features are passed as iterators, so the caller streams them rather than
     * handing over collections.
     */
    Sequence createModified(BulkByteIterator symbols, Iterator<Feature> features);

    boolean sameContentsAs(Object other);

    List<Feature> adjustToWrapped(List<Feature> features);

    /**
     * Each feature addition carries a history entry and a description alongside the feature
     * itself.
     */
    void addFeature(Feature feature, HistoryEntry entry, String description);

    void addFeatures(List<Feature> features, HistoryEntry entry, String description);

    /**
     * Annotation keys and values are plain objects; hasAnnotation, getAnnotation and
     * removeAnnotation look entries up by the same key.
     */
    void addAnnotation(Object key, Object value);

    boolean hasAnnotation(Object key);

    Object getAnnotation(Object key);

    void removeAnnotation(Object key);

    Sequence createHollowSequence();

    Sequence extractSelection();

    Sequence getSubsequence(Region region);

    SequenceSelection getSelection();

    void setLinear(boolean linear);

    String getAccession();

    void setAccession(String accession);

    String getComments();

    void setComments(String comments);

    String getDbSource();

    void setDbSource(String dbSource);

    String getGbDivision();

    void setGbDivision(String division);

    Keywords getKeywords();

    void setKeywords(Keywords keywords);

    String getModificationDate();

    void setModificationDate(String date);

    List<Reference> getReferences();

    void setReferences(List<Reference> references);

    String getSegment();

    void setSegment(String segment);

    /**
     * The taxon id is read-only here: no setter is declared beside it.
     */
    int getTaxonId();

    Version getVersion();

    void setVersion(Version version);

    String getCommonName();

    void setCommonName(String name);

    String getLatinName();

    void setLatinName(String name);

    String getTaxonomy();

    void setTaxonomy(String taxonomy);

    String getName();

    String getDescription();

    Icon getIcon();

    Class<?> getType();

    String getTypeName();

    /**
     * Both collectors add into a set the caller provides, so results from several sequences can be
     * gathered into one set.
     */
    void collectAnnotationKeys(Set<Object> collected);

    void collectFeatureTypes(Set<String> collected);

    Iterator<Feature> getSortedIterator(String type);
}
