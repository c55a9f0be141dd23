/*
 * Presents a nucleotide sequence of length L as a linear sequence of length 2L-1 whose second half
 * repeats the first L-1 symbols, so that any window of up to L symbols crossing the origin can be
 * read as one contiguous stretch. Position reads map back to the wrapped sequence with n % L, and
 * the three inner iterator classes walk the doubled view forward, backward or over an interval by
 * repositioning the wrapped sequence's own iterator when they cross the origin. Features added
 * through the wrapper are filtered and converted back to original coordinates by adjustToWrapped,
 * and getSubsequence builds a fresh sequence from a window of the doubled view. Most other members
 * forward to the wrapped sequence, which holds all shared state, so changes made through the
 * wrapper land in that sequence.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.NoRemovalIterator;
import com.zalvevio.api.base.util.iterator.AbstractBulkByteIterator;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.AttributeInfo;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.datatypes.ClcObjectLockOwner;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

public class CircularSequenceHelper implements NucleotideSequence {
    /**
     * The wrapped sequence and the only instance state; its length L drives every doubled-view
     * computation, so a change to its symbols changes this view's length at once.
     */
    private NucleotideSequence orgSequence;
    /**
     * Two constants set by the static block below: index 0 is returned by getTypeName and index 1
     * is the name given to sequences built in getSubsequence.
     */
    private static final String[] strings;

    static {
        // One key serves both entries, and both are set before any instance can read them.
        int[] key = {109, 61, 52, 86, 69};
        strings = new String[2];
        strings[0] = decode("", key);
        strings[1] = decode("", key);
    }

    // XOR-decodes an obfuscated string constant with a five-value key
    private static String decode(String encoded, int[] key) {
        // The key is applied cyclically, so with five values the sixth character uses key[0]
        // again, since 5 % 5 == 0.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        // Interning hands back the canonical String instance for equal contents.
        return new String(chars).intern();
    }

    /**
     * The cast happens here, so a Sequence that is not a NucleotideSequence fails with
     * ClassCastException at construction rather than at a later call.
     */
    public CircularSequenceHelper(Sequence orgSequence) {
        this.orgSequence = (NucleotideSequence)orgSequence;
    }

    /**
     * Forwards to the wrapped sequence, as do most members here; the ones that read positions or
     * symbols, add features or build subsequences go through the doubled view instead.
     */
    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return this.orgSequence.getBasicSequenceAccessor();
    }

    /**
     * The modified copy is wrapped again so it keeps the doubled view; this relies on the wrapped
     * createModified returning a NucleotideSequence, which the constructor casts.
     */
    public Sequence createModified(BulkByteIterator bulkByteIterator, Iterator<Feature> featureIterator) {
        return new CircularSequenceHelper(this.orgSequence.createModified(bulkByteIterator, featureIterator));
    }

    public String getNucleotideType() {
        return this.orgSequence.getNucleotideType();
    }

    public boolean sameContentsAs(Object object) {
        return this.orgSequence.sameContentsAs(object);
    }

    /**
     * Returns the unwrapped sequence, whose getLength is the real L rather than the 2L-1 reported
     * by this wrapper.
     */
    public NucleotideSequence getOrgSequence() {
        return this.orgSequence;
    }

    public int getSaveCount() {
        return this.orgSequence.getSaveCount();
    }

    public void incrementSaveCount() {
        this.orgSequence.incrementSaveCount();
    }

    public void insertAttributeInfo(AttributeInfo attributeInfo) {
        this.orgSequence.insertAttributeInfo(attributeInfo);
    }

    public AttributeInfo getAttributeInfo(String string) {
        return this.orgSequence.getAttributeInfo(string);
    }

    public boolean hasCustomAttributes() {
        return this.orgSequence.hasCustomAttributes();
    }

    public AttributeInfo[] getAttributeInfo() {
        return this.orgSequence.getAttributeInfo();
    }

    public void removeAttributeInfo(String string, boolean bl) {
        this.orgSequence.removeAttributeInfo(string, bl);
    }

    /**
     * Converts features given in doubled-view coordinates into features the wrapped sequence can
     * store. With L = 10, a feature at 8..13 passes all three checks and its region goes to
     * RegionTools.getCircularized with length 10; one starting at 12 is skipped because 12 > 10.
     * Skipped features are dropped without notice, and an empty input gives an empty list.
     */
    @Override
    public List<Feature> adjustToWrapped(List<Feature> features) {
        List<Feature> feats = new ArrayList();
        for (Feature feature : features) {
            // The region is set on the object returned by createObject, not on the input feature,
            // so the caller's feature keeps its coordinates.
            Feature f = feature.createObject();
            Region region = f.getRegion();
            // Uses the original length L, not this wrapper's 2L-1, because the result must fit the
            // wrapped sequence.
            int length = this.orgSequence.getLength();
            // A feature starting beyond L lies wholly in the repeated half.
            if (region.getFirstPos().getMin() > length) continue;
            // A span longer than L would cover more than one full turn of the circle.
            if (region.getLastPos().getMax() - region.getFirstPos().getMin() > length) continue;
            // A feature ending at or before position 0 has nothing inside the sequence.
            if (region.getLastPos().getMax() <= 0) continue;
            region = RegionTools.getCircularized(region, length);
            f.setRegion(region);
            feats.add(f);
        }
        return feats;
    }

    /**
     * The single feature goes through adjustToWrapped as a one-element list; if it is rejected
     * there, the wrapped sequence receives an empty list.
     */
    @Override
    public void addFeature(Feature feature, HistoryEntry historyEntry, String string) {
        this.orgSequence.addFeatures(this.adjustToWrapped(CreateList.of(feature)), historyEntry, string);
    }

    @Override
    public void addFeature(Feature feature) {
        this.orgSequence.addFeatures(this.adjustToWrapped(CreateList.of(feature)));
    }

    /**
     * Both list variants route through adjustToWrapped, so features given to the wrapper are
     * stored in original coordinates.
     */
    public void addFeatures(List<Feature> list, HistoryEntry historyEntry, String string) {
        this.orgSequence.addFeatures(this.adjustToWrapped(list), historyEntry, string);
    }

    public void addFeatures(List<Feature> list) {
        this.orgSequence.addFeatures(this.adjustToWrapped(list));
    }

    /**
     * Reports linear regardless of the wrapped sequence, because the doubled view has a fixed
     * start and end; setLinear below forwards to the wrapped sequence and does not change this
     * result.
     */
    public boolean isLinear() {
        return true;
    }

    public boolean acceptsChildHistories() {
        return this.orgSequence.acceptsChildHistories();
    }

    public void addAnnotation(Object object, Object object2) {
        this.orgSequence.addAnnotation(object, object2);
    }

    public void addTransientAnnotation(Object object, Object object2) {
        this.orgSequence.addTransientAnnotation(object, object2);
    }

    @Override
    public void setAnnotationData(Map<Object, Object> map) {
        this.orgSequence.setAnnotationData(map);
    }

    public void addClcObjectListener(ClcObjectListener clcObjectListener) {
        this.orgSequence.addClcObjectListener(clcObjectListener);
    }

    public void addHistory(HistoryEntry historyEntry) {
        this.orgSequence.addHistory(historyEntry);
    }

    public void addListener(ObjectListener objectListener) {
        this.orgSequence.addListener(objectListener);
    }

    public void addListener(PersistenceListener persistenceListener) {
        this.orgSequence.addListener(persistenceListener);
    }

    public void addPermissionController(PermissionController permissionController) {
        this.orgSequence.addPermissionController(permissionController);
    }

    public void appendSymbol(byte by) {
        this.orgSequence.appendSymbol(by);
    }

    public void appendSymbols(byte[] byArray) {
        this.orgSequence.appendSymbols(byArray);
    }

    public void clearHistory() {
        this.orgSequence.clearHistory();
    }

    public Sequence createHollowSequence() {
        return this.orgSequence.createHollowSequence();
    }

    public ClcObject createObject() {
        return this.orgSequence.createObject();
    }

    public void decreaseUsage() {
        this.orgSequence.decreaseUsage();
    }

    /**
     * Positions are forwarded without the modulo used by getSymbolIndexAt, so n and n2 are read by
     * the wrapped sequence in its own coordinates.
     */
    public void deleteSymbols(int n, int n2) {
        this.orgSequence.deleteSymbols(n, n2);
    }

    public void endEventBlock() {
        this.orgSequence.endEventBlock();
    }

    public void endNoChildHistoriesBlock() {
        this.orgSequence.endNoChildHistoriesBlock();
    }

    public void endNoUndoBlock() {
        this.orgSequence.endNoUndoBlock();
    }

    public void endUndoAndEventBlock() {
        this.orgSequence.endUndoAndEventBlock();
    }

    public void endUndoBlock() {
        this.orgSequence.endUndoBlock();
    }

    public Sequence extractSelection() {
        return this.orgSequence.extractSelection();
    }

    public void fireEvent(ObjectEvent objectEvent) {
        this.orgSequence.fireEvent(objectEvent);
    }

    public String getAccession() {
        return this.orgSequence.getAccession();
    }

    public Alphabet getAlphabet() {
        return this.orgSequence.getAlphabet();
    }

    public String getAlphabetType() {
        return this.orgSequence.getAlphabetType();
    }

    public boolean hasAnnotation(Object object) {
        return this.orgSequence.hasAnnotation(object);
    }

    public boolean hasTransientAnnotation(Object object) {
        return this.orgSequence.hasTransientAnnotation(object);
    }

    public Object getAnnotation(Object object) {
        return this.orgSequence.getAnnotation(object);
    }

    public Object getTransientAnnotation(Object object) {
        return this.orgSequence.getTransientAnnotation(object);
    }

    public Map<Object, Object> getAnnotations() {
        return this.orgSequence.getAnnotations();
    }

    @Override
    public NoRemovalIterator<Object> getAnnotationKeyIterator() {
        return this.orgSequence.getAnnotationKeyIterator();
    }

    @Override
    public NoRemovalIterator<Object> getAnnotationValueIterator() {
        return this.orgSequence.getAnnotationValueIterator();
    }

    public String getClassKey() {
        return this.orgSequence.getClassKey();
    }

    public String getComments() {
        return this.orgSequence.getComments();
    }

    public List<ClcObject> getContainedObjects() {
        return this.orgSequence.getContainedObjects();
    }

    public ClcObject getContainedObjectById(String string) {
        return this.orgSequence.getContainedObjectById(string);
    }

    public ClcObject getContainerObject() {
        return this.orgSequence.getContainerObject();
    }

    public long getCreationVersion() {
        return this.orgSequence.getCreationVersion();
    }

    public String getDbSource() {
        return this.orgSequence.getDbSource();
    }

    public String getDescription() {
        return this.orgSequence.getDescription();
    }

    @Override
    public String getSizeDescription() {
        return this.orgSequence.getSizeDescription();
    }

    /**
     * Feature queries return the wrapped sequence's features in original coordinates; they are not
     * mapped into the doubled view.
     */
    public Iterator<Feature> getFeatureIterator() {
        return this.orgSequence.getFeatureIterator();
    }

    public List<Feature> getFeatures() {
        return this.orgSequence.getFeatures();
    }

    /**
     * The position arguments are passed through unchanged to the wrapped sequence.
     */
    public Iterator<Feature> getFeatureIterator(Set<String> set, int n, int n2) {
        return this.orgSequence.getFeatureIterator(set, n, n2);
    }

    @Override
    public Iterator<Feature> getFeatureIterator(String string, int n, int n2) {
        return this.orgSequence.getFeatureIterator(string, n, n2);
    }

    @Override
    public int getFeatureCount() {
        return this.orgSequence.getFeatureCount();
    }

    @Override
    public int getFeatureCount(String string) {
        return this.orgSequence.getFeatureCount(string);
    }

    @Override
    public int getFeatureCount(String string, int n, int n2) {
        return this.orgSequence.getFeatureCount(string, n, n2);
    }

    @Override
    public int getFeatureCount(Set<String> set, int n, int n2) {
        return this.orgSequence.getFeatureCount(set, n, n2);
    }

    public Iterator<Feature> getFeatureIterator(int n, int n2, int n3) {
        return this.orgSequence.getFeatureIterator(n, n2, n3);
    }

    public Iterator<Feature> getFeatureIterator(Set<String> set, int n, int n2, int n3) {
        return this.orgSequence.getFeatureIterator(set, n, n2, n3);
    }

    public Iterator<Feature> getFeatureIterator(String string) {
        return this.orgSequence.getFeatureIterator(string);
    }

    public Set<String> getFeatureTypes() {
        return this.orgSequence.getFeatureTypes();
    }

    public String getGbDivision() {
        return this.orgSequence.getGbDivision();
    }

    public History getHistory() {
        return this.orgSequence.getHistory();
    }

    public Icon getIcon() {
        return this.orgSequence.getIcon();
    }

    public String getId() {
        return this.orgSequence.getId();
    }

    public Keywords getKeywords() {
        return this.orgSequence.getKeywords();
    }

    @Override
    public String getModificationDate() {
        return this.orgSequence.getModificationDate();
    }

    @Override
    public String getName() {
        return this.orgSequence.getName();
    }

    @Override
    public boolean isAnonymous() {
        return this.orgSequence.isAnonymous();
    }

    @Override
    public ClcObject getObject() {
        return this.orgSequence.getObject();
    }

    @Override
    public ClcObjectHolder getObjectHolder() {
        return this.orgSequence.getObjectHolder();
    }

    public ClcObjectLockOwner getOwner() {
        return this.orgSequence.getOwner();
    }

    public PersistenceContainer getParent() {
        return this.orgSequence.getParent();
    }

    public List<PermissionController> getPermissionControllers() {
        return this.orgSequence.getPermissionControllers();
    }

    public PersistenceModel getPersistenceModel() {
        return this.orgSequence.getPersistenceModel();
    }

    public List<Reference> getReferences() {
        return this.orgSequence.getReferences();
    }

    public String getSegment() {
        return this.orgSequence.getSegment();
    }

    public SequenceSelection getSelection() {
        return this.orgSequence.getSelection();
    }

    /**
     * Passes the wrapper itself rather than orgSequence, so the tool is given the doubled view and
     * its length.
     */
    @Override
    public String getString() {
        return BasicSequenceImplTool.getString(this);
    }

    /**
     * For a single interval, builds a new sequence from the doubled view's symbols between the
     * region's first and last positions, so a window crossing the origin becomes one contiguous
     * piece. Feature copies are added, circularity is set from the window size, and a minus-strand
     * region is returned reverse complemented. Regions with several intervals are left to the
     * wrapped sequence in its own coordinates.
     */
    public Sequence getSubsequence(Region region) {
        if (region.isSingleInterval()) {
            // Symbols are read through this wrapper, so positions past L come from the start
            // again, and they are turned into a string with the alphabet matching this sequence's
            // alphabet type.
            Sequence tmpSeq = FactoryManager.getInstance().getSequenceFactory().createSequence(strings[1], AlphabetTools.convertToString(this.getSymbols(region.getFirstPos().getMin(), region.getLastPos().getMax()), AlphabetTools.getAlphabet(this.getAlphabetType())), this.getAlphabetType());
            // Building the temporary sequence inside a no-undo block keeps its setup out of undo
            // history; the block is closed before the reverse complement is taken.
            tmpSeq.startNoUndoBlock();
            // The range goes as is to getFeatureIterator, which forwards to the wrapped sequence;
            // each feature found is copied through createObject before being added.
            Iterator<Feature> it = this.getFeatureIterator(region.getFirstPos().getMin(), region.getLastPos().getMax(), 0);
            while (it.hasNext()) {
                tmpSeq.addFeature(((Feature)it.next()).createObject());
            }
            // A window exactly as long as the original covers the whole circle, so the result is
            // marked circular; with L = 10, a region whose getSize is 10 gives a circular result
            // and one whose getSize is 6 gives a linear one.
            if (region.getSize() == this.orgSequence.getLength()) {
                tmpSeq.setLinear(false);
            } else {
                tmpSeq.setLinear(true);
            }
            tmpSeq.endNoUndoBlock();
            // The reverse complement is taken after the no-undo block ends, from the fully built
            // temporary sequence.
            if (region.getStrand() == Region.STRAND_MINUS) {
                return SequenceTools.getReverseComplement(tmpSeq);
            }
            return tmpSeq;
        }
        // Regions with more than one interval are handled entirely by the wrapped sequence,
        // outside the doubled view.
        return this.orgSequence.getSubsequence(region);
    }

    public int getTaxonId() {
        return this.orgSequence.getTaxonId();
    }

    public Class<?> getType() {
        return this.orgSequence.getType();
    }

    public ObjectListener[] getListeners() {
        return this.orgSequence.getListeners();
    }

    public UndoManager getUndoManager() {
        return this.orgSequence.getUndoManager();
    }

    public UndoableEditSupport getUndoSupport() {
        return this.orgSequence.getUndoSupport();
    }

    public int getUsage() {
        return this.orgSequence.getUsage();
    }

    @Override
    public int getRootUsage() {
        return this.orgSequence.getRootUsage();
    }

    public Version getVersion() {
        return this.orgSequence.getVersion();
    }

    public void increaseUsage() {
        this.orgSequence.increaseUsage();
    }

    /**
     * The insertion position is forwarded unchanged, in the wrapped sequence's coordinates.
     */
    public void insertSymbols(byte[] byArray, int n) {
        this.orgSequence.insertSymbols(byArray, n);
    }

    @Override
    public boolean isDirty() {
        return this.orgSequence.isDirty();
    }

    public boolean isInEventBlock() {
        return this.orgSequence.isInEventBlock();
    }

    public void postEdit(UndoableEdit undoableEdit) {
        this.orgSequence.postEdit(undoableEdit);
    }

    public void removeAllClcObjectListeners() {
        this.orgSequence.removeAllClcObjectListeners();
    }

    public ClcObjectListener[] getClcObjectListeners() {
        return this.orgSequence.getClcObjectListeners();
    }

    public boolean removeAllFeatures() {
        return this.orgSequence.removeAllFeatures();
    }

    public void removeAllListeners() {
        this.orgSequence.removeAllListeners();
    }

    public void removeAllSymbols() {
        this.orgSequence.removeAllSymbols();
    }

    public void removeAnnotation(Object object) {
        this.orgSequence.removeAnnotation(object);
    }

    @Override
    public void removeTransientAnnotation(Object object) {
        this.orgSequence.removeTransientAnnotation(object);
    }

    public void removeClcObjectListener(ClcObjectListener clcObjectListener) {
        this.orgSequence.removeClcObjectListener(clcObjectListener);
    }

    public boolean removeFeature(Feature feature) {
        return this.orgSequence.removeFeature(feature);
    }

    public boolean removeFeatures(List<Feature> list) {
        return this.orgSequence.removeFeatures(list);
    }

    public List<Feature> removeFeatureType(String string) {
        return this.orgSequence.removeFeatureType(string);
    }

    public void removeListener(ObjectListener objectListener) {
        this.orgSequence.removeListener(objectListener);
    }

    public void removeListener(PersistenceListener persistenceListener) {
        this.orgSequence.removeListener(persistenceListener);
    }

    public boolean removePermissionController(PermissionController permissionController) {
        return this.orgSequence.removePermissionController(permissionController);
    }

    /**
     * The position is forwarded unchanged, without mapping it back through n % L.
     */
    public void replaceSymbol(byte by, int n) {
        this.orgSequence.replaceSymbol(by, n);
    }

    public void replaceSymbols(byte[] byArray, int n, int n2) {
        this.orgSequence.replaceSymbols(byArray, n, n2);
    }

    public boolean requestLock(ClcObjectLockOwner clcObjectLockOwner) {
        return this.orgSequence.requestLock(clcObjectLockOwner);
    }

    public boolean save() throws PersistenceException {
        return this.orgSequence.save();
    }

    public void setAccession(String string) {
        this.orgSequence.setAccession(string);
    }

    public void setComments(String string) {
        this.orgSequence.setComments(string);
    }

    public void setContainerObject(ClcObject clcObject) {
        this.orgSequence.setContainerObject(clcObject);
    }

    public void setCreationVersion(long l) {
        this.orgSequence.setCreationVersion(l);
    }

    public void setDbSource(String string) {
        this.orgSequence.setDbSource(string);
    }

    public void setDescription(String string) {
        this.orgSequence.setDescription(string);
    }

    @Override
    public void setDirty(boolean bl) {
        this.orgSequence.setDirty(bl);
    }

    public void setGbDivision(String string) {
        this.orgSequence.setGbDivision(string);
    }

    public void setId(String string) {
        this.orgSequence.setId(string);
    }

    public void setKeywords(Keywords keywords) {
        this.orgSequence.setKeywords(keywords);
    }

    public void setLinear(boolean bl) {
        this.orgSequence.setLinear(bl);
    }

    @Override
    public void setModificationDate(String string) {
        this.orgSequence.setModificationDate(string);
    }

    public void setName(String string) {
        this.orgSequence.setName(string);
    }

    @Override
    public void setObjectHolder(ClcObjectHolder clcObjectHolder) {
        this.orgSequence.setObjectHolder(clcObjectHolder);
    }

    public void setParent(PersistenceContainer persistenceContainer) {
        this.orgSequence.setParent(persistenceContainer);
    }

    public void setReferences(List<Reference> list) {
        this.orgSequence.setReferences(list);
    }

    public void setSegment(String string) {
        this.orgSequence.setSegment(string);
    }

    public void setUndoLimit(int n) {
        this.orgSequence.setUndoLimit(n);
    }

    public void setVersion(Version version) {
        this.orgSequence.setVersion(version);
    }

    public boolean shouldUndo() {
        return this.orgSequence.shouldUndo();
    }

    public void startEventBlock() {
        this.orgSequence.startEventBlock();
    }

    public void startNoChildHistoriesBlock() {
        this.orgSequence.startNoChildHistoriesBlock();
    }

    public void startNoUndoBlock() {
        this.orgSequence.startNoUndoBlock();
    }

    public void startUndoAndEventBlock(String string) {
        this.orgSequence.startUndoAndEventBlock(string);
    }

    public void startUndoBlock(String string) {
        this.orgSequence.startUndoBlock(string);
    }

    public boolean unlock() {
        return this.orgSequence.unlock();
    }

    /**
     * With L = 10 the view has 19 positions: 0..9 are the original and 10..18 repeat symbols 0..8,
     * so every window of up to 10 symbols fits without running off the end. An empty wrapped
     * sequence gives -1.
     */
    public int getLength() {
        return 2 * this.orgSequence.getLength() - 1;
    }

    @Override
    public byte getResidueIndexAt(int n) {
        // Maps a doubled-view position to the original, for example 13 % 10 = 3 when L = 10; with
        // L = 0 the remainder throws ArithmeticException, and a negative n gives a negative index.
        return this.orgSequence.getResidueIndexAt(n % this.orgSequence.getLength());
    }

    @Override
    public BulkByteIterator getResidueIterator() {
        // Wraps the original residue iterator so it runs for 2L-1 steps, restarting the underlying
        // iterator at 0 once it passes position L.
        return new CircularBulkByteIterator(this.orgSequence, this.orgSequence.getResidueIterator());
    }

    public BulkByteIterator getReverseSymbolIterator() {
        // Walks the doubled view from 2L-2 down to 0 using the wrapped sequence's reverse
        // iterator.
        return new CircularReverseBulkByteIterator(this.orgSequence, this.orgSequence.getReverseSymbolIterator());
    }

    @Override
    public byte getSymbolIndexAt(int n) {
        // Same mapping as getResidueIndexAt: 15 maps to symbol 5 when L = 10.
        return this.orgSequence.getSymbolIndexAt(n % this.orgSequence.getLength());
    }

    @Override
    public BulkByteIterator getSymbolIterator() {
        return new CircularBulkByteIterator(this.orgSequence, this.orgSequence.getSymbolIterator());
    }

    @Override
    public BulkByteIterator getSymbolIterator(int n, int n2) {
        // Iterates positions n up to, but not including, n2 of the doubled view, with n2 capped by
        // the iterator's hasNext.
        return new CircularBulkByteIntervalIterator(this.orgSequence, this.orgSequence.getSymbolIterator(), n, n2);
    }

    @Override
    public BulkByteIterator getResidueIterator(int n, int n2) {
        return new CircularBulkByteIntervalIterator(this.orgSequence, this.orgSequence.getResidueIterator(), n, n2);
    }

    /**
     * Like getString, the tool is given the wrapper, so the bytes follow the doubled view of 2L-1
     * positions.
     */
    public byte[] getSymbols() {
        return BasicSequenceImplTool.getSymbols(this);
    }

    public byte[] getSymbols(int n, int n2) {
        return BasicSequenceImplTool.getSymbols(this, n, n2);
    }

    public byte[] getSymbols(Region region) {
        return BasicSequenceImplTool.getSymbols(this, region);
    }

    /**
     * Delegates to the tool with this wrapper, so the fill starts at doubled-view position n.
     */
    public int fillSymbols(int n, byte[] byArray) {
        return BasicSequenceImplTool.fillSymbols(this, n, byArray);
    }

    @Override
    public String getCommonName() {
        return this.orgSequence.getCommonName();
    }

    @Override
    public String getLatinName() {
        return this.orgSequence.getLatinName();
    }

    @Override
    public String getTaxonomy() {
        return this.orgSequence.getTaxonomy();
    }

    @Override
    public void setCommonName(String string) {
        this.orgSequence.setCommonName(string);
    }

    @Override
    public void setLatinName(String string) {
        this.orgSequence.setLatinName(string);
    }

    @Override
    public void setTaxonomy(String string) {
        this.orgSequence.setTaxonomy(string);
    }

    @Override
    public void synchronizeSaveCount(ClcObjectHolder h2) {
        this.orgSequence.synchronizeSaveCount(h2);
    }

    @Override
    public void collectAnnotationKeys(Set<Object> collected) {
        this.orgSequence.collectAnnotationKeys(collected);
    }

    @Override
    public void collectFeatureTypes(Set<String> collected) {
        this.orgSequence.collectFeatureTypes(collected);
    }

    public Iterator<Feature> getSortedIterator(String type) {
        return this.orgSequence.getSortedIterator(type);
    }

    /**
     * Returns the wrapper's own constant rather than forwarding, so the type name differs from the
     * wrapped sequence's.
     */
    public String getTypeName() {
        return strings[0];
    }

    /**
     * Reverse iterator over the doubled view: it delivers positions 2L-2 down to 0, 2L-1 values in
     * all, and jumps the wrapped reverse iterator back to L-1 when it reaches the first half.
     */
    private class CircularReverseBulkByteIterator
    extends AbstractBulkByteIterator {
        /**
         * Doubled-view position of the value the next call to next returns; it counts down, and -1
         * means exhausted.
         */
        private int nextPosToDeliver;
        private MovableByteIterator iterator;
        private Sequence sequence;
        /**
         * Message prefix for the exception thrown by next once the iterator is exhausted.
         */
        private static final String text;

        public CircularReverseBulkByteIterator(Sequence sequence, MovableByteIterator iterator) {
            this.sequence = sequence;
            this.iterator = iterator;
            // Consumes one value up front so delivery starts one step in; with a wrapped reverse
            // iterator that begins at symbol L-1, this aligns position 2L-2 with symbol L-2, for
            // example position 18 with symbol 8 when L = 10.
            iterator.next();
            this.nextPosToDeliver = 2 * sequence.getLength() - 2;
        }

        @Override
        public void moveTo(int n) {
            // No range check here, unlike the interval iterator; the wrapped iterator moves to n %
            // L and the counter takes n as given.
            this.iterator.moveTo(n % this.sequence.getLength());
            this.nextPosToDeliver = n;
        }

        @Override
        public int getPosition() {
            return this.nextPosToDeliver;
        }

        @Override
        public boolean hasNext() {
            // True down to and including position 0, so exactly 2L-1 values come out from a fresh
            // iterator.
            return this.nextPosToDeliver >= 0;
        }

        @Override
        public byte next() {
            if (this.nextPosToDeliver < 0) {
                throw new NoSuchElementException(text + this.nextPosToDeliver);
            }
            // Crossing from the repeated half into the original: with L = 10, positions 18..10
            // deliver symbols 8..0, and at position 9 the wrapped iterator is moved back to symbol
            // 9 so positions 9..0 deliver 9..0.
            if (this.nextPosToDeliver == this.sequence.getLength() - 1) {
                this.iterator.moveTo(this.sequence.getLength() - 1);
            }
            // The counter is lowered before the value is read, so getPosition already names the
            // next position to deliver.
            this.nextPosToDeliver--;
            return this.iterator.next();
        }

        static {
            text = decode("", new int[] {75, 13, 43, 26, 83});
        }
    }

    /**
     * Forward iterator over a window start..end of the doubled view, end exclusive; it maps start
     * into the original and rewinds the wrapped iterator to 0 when the window crosses position L.
     */
    private class CircularBulkByteIntervalIterator
    extends AbstractBulkByteIterator {
        private int nextPosToDeliver;
        private BulkByteIterator iterator;
        private Sequence sequence;
        /**
         * First doubled-view position of the window and the lower bound checked by moveTo.
         */
        private int start;
        /**
         * Exclusive upper bound for next and hasNext, but an allowed target for moveTo, after
         * which hasNext is false.
         */
        private int end;
        /**
         * Four message parts used for the range and exhaustion exceptions.
         */
        private static final String[] strings;

        public CircularBulkByteIntervalIterator(Sequence sequence, BulkByteIterator iterator, int start, int end) {
            if (AbstractBasicSequenceAccessor.a) {
                AbstractClcObject.a = !AbstractClcObject.a;
            }
            this.nextPosToDeliver = 0;
            this.sequence = sequence;
            this.iterator = iterator;
            this.start = start;
            this.end = end;
            this.nextPosToDeliver = start;
            // Positions the wrapped iterator at the window start; a start of 12 with L = 10 moves
            // it to symbol 2.
            iterator.moveTo(start % sequence.getLength());
        }

        @Override
        public void moveTo(int n) {
            // Targets outside start..end are rejected, and end itself is allowed.
            if (n < this.start || n > this.end) {
                throw new IllegalArgumentException(strings[3] + n + strings[2] + this.start + strings[1] + this.end);
            }
            this.iterator.moveTo(n % this.sequence.getLength());
            this.nextPosToDeliver = n;
        }

        @Override
        public int getPosition() {
            return this.nextPosToDeliver;
        }

        @Override
        public boolean hasNext() {
            return this.nextPosToDeliver < this.end;
        }

        @Override
        public byte next() {
            if (this.nextPosToDeliver >= this.end) {
                throw new NoSuchElementException(strings[0] + this.nextPosToDeliver);
            }
            // Wraps at the origin: with L = 10, start 7 and end 13 deliver symbols 7, 8, 9, then
            // the wrapped iterator moves to 0 and positions 10, 11, 12 deliver 0, 1, 2.
            if (this.nextPosToDeliver == this.sequence.getLength()) {
                this.iterator.moveTo(0);
            }
            // Advanced before reading, so getPosition reports the position after the one just
            // returned.
            this.nextPosToDeliver++;
            return this.iterator.next();
        }

        static {
            int[] key = {126, 13, 21, 112, 73};
            strings = new String[4];
            strings[0] = decode("", key);
            strings[1] = decode("", key);
            strings[2] = decode("", key);
            strings[3] = decode("", key);
        }
    }

    /**
     * Forward iterator over the whole doubled view: it delivers positions 0 to 2L-2 and moves the
     * wrapped iterator back to 0 after the first L values; with L = 4 it yields symbols 0, 1, 2,
     * 3, 0, 1, 2.
     */
    private class CircularBulkByteIterator
    extends AbstractBulkByteIterator {
        /**
         * Starts at 0 and the constructor does not move the wrapped iterator, so the wrapped
         * iterator is expected to begin at symbol 0.
         */
        private int nextPosToDeliver = 0;
        private BulkByteIterator iterator;
        private Sequence sequence;
        /**
         * Message prefix for the exception thrown by next past the end.
         */
        private static final String text;

        public CircularBulkByteIterator(Sequence sequence, BulkByteIterator iterator) {
            this.sequence = sequence;
            this.iterator = iterator;
        }

        @Override
        public void moveTo(int n) {
            // No bounds check: the wrapped iterator moves to n % L and the counter takes n, so
            // positions past L are reached in the repeated half.
            this.iterator.moveTo(n % this.sequence.getLength());
            this.nextPosToDeliver = n;
        }

        @Override
        public int getPosition() {
            return this.nextPosToDeliver;
        }

        @Override
        public boolean hasNext() {
            // The bound 2L-1 matches CircularSequenceHelper.getLength, so the iterator and the
            // length agree on the last position.
            return this.nextPosToDeliver < 2 * this.sequence.getLength() - 1;
        }

        @Override
        public byte next() {
            // Rejects a call past the last position and puts the offending position in the
            // message.
            if (this.nextPosToDeliver >= 2 * this.sequence.getLength() - 1) {
                throw new NoSuchElementException(text + this.nextPosToDeliver);
            }
            // wrap around to the start once the first pass is complete
            if (this.nextPosToDeliver == this.sequence.getLength()) {
                this.iterator.moveTo(0);
            }
            // Incremented before the read, so after returning position p the counter holds p + 1.
            this.nextPosToDeliver++;
            return this.iterator.next();
        }

        static {
            text = decode("", new int[] {122, 108, 22, 75, 22});
        }
    }
}
