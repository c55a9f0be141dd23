/*
 * Implements a DNA sequence whose symbols, features and annotation fields each sit behind a lazy
 * reference, so each part is built the first time it is checked out. Every symbol edit goes
 * through replaceSymbols. That method updates the stored length, shifts feature positions, posts
 * the undoable edits, marks the object dirty and fires a residues-replaced event. Feature edits
 * follow one pattern: check out the feature container, change it, post its edit, check it back in,
 * then fire a feature-changed event; batch forms wrap this in an undo-and-event block. The static
 * abortFlag is shared by every instance and gates many of these steps.
 */
package com.zalvevio.persistence.file;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceImplTool;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Source;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.lazyreference.Holdable;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazyFullFeatureContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.FeatureContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.LazySymbolContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.SymbolContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.undo.UndoableEdit;

/**
 * Serves as a Sequence backed by three lazily created parts. As a LazyReferenceUser it reports
 * those parts as children, and as a Holdable it passes description and id to its object holder.
 */
public class FileSequence extends AbstractClcObject implements Sequence, Serializable, LazyReferenceUser, Holdable {

   /**
    * Points to the reference holding this object. Because the field is transient, it is null after
    * deserialization until setLazyReferenceParent is called again.
    */
   private transient LazyReference lazyReferenceParent;

   /**
    * Each of these three references gets its createObject from an anonymous subclass in the
    * constructor, which decides what empty container a first checkout builds.
    */
   private LazyReference symbols;
   private LazyReference features;
   private LazyReference fields;

   /**
    * Tracks the residue count separately from the symbol container. Only replaceSymbols changes
    * it, adding the size difference of each edit. getLength, feature bounding and the initial
    * feature container size all read it.
    */
   private int length = 0;

   public FileSequence() {
      // createObject reads FileSequence.this.length when the container is first built, not when
      // the constructor runs. A sequence that already holds 100 symbols therefore gets a feature
      // container sized 100.
      features = new LazyReference(this, LazyReference.getNewUniqueId()) {
         private static final long serialVersionUID = 1L;

         @Override
         protected Object createObject() {
            return new LazyFullFeatureContainer(FileSequence.this.length);
         }
      };

      fields = new LazyReference(this, LazyReference.getNewUniqueId()) {
         private static final long serialVersionUID = 1L;

         @Override
         protected Object createObject() {
            return new SequenceFields();
         }
      };

      symbols = new LazyReference(this, LazyReference.getNewUniqueId()) {
         private static final long serialVersionUID = 1L;

         @Override
         protected Object createObject() {
            return new LazySymbolContainer();
         }
      };
   }

   public Sequence createHollowSequence() {
      return null;
   }

   public boolean isAnonymous() {
      // Calls equals on the constant rather than on the name, so a null name gives false instead
      // of an exception.
      return strings[3].equals(getName());
   }

   public Iterator getFeatureIterator() {
      // Covers the whole sequence, from 0 to the current length, using mode 0.
      return getFeatureIterator(0, getLength(), 0);
   }

   public Iterator getFeatureIterator(int from, int to, int mode) {
      // Like the other feature readers, this checks out the feature container, which builds it if
      // no container exists yet, and hands the call to it.
      FeatureContainer featureContainer = (FeatureContainer) features.checkOut();
      return featureContainer.iterator((Set) null, from, to, mode);
   }

   public int getFeatureCount() {
      FeatureContainer featureContainer = (FeatureContainer) features.checkOut();
      return featureContainer.size();
   }

   public int getFeatureCount(String type) {
      FeatureContainer featureContainer = (FeatureContainer) features.checkOut();
      return featureContainer.countFeatures(type);
   }

   public int getFeatureCount(String type, int from, int to) {
      FeatureContainer featureContainer = (FeatureContainer) features.checkOut();
      return featureContainer.countFeatures(type, from, to);
   }

   public int getFeatureCount(Set types, int from, int to) {
      FeatureContainer featureContainer = (FeatureContainer) features.checkOut();
      return featureContainer.countFeatures(types, from, to);
   }

   public Iterator getFeatureIterator(String featureType, int from, int to) {
      FeatureContainer featureContainer = (FeatureContainer) features.checkOut();
      return featureContainer.iterator(featureType, from, to, 0);
   }

   public Iterator getFeatureIterator(Set<String> types, int from, int to) {
      FeatureContainer featureContainer = (FeatureContainer) features.checkOut();
      return featureContainer.iterator(types, from, to, 0);
   }

   public List getFeatures() {
      // List-based feature access is not supported. Callers must use the range iterators and
      // counts above, and getFeatures, getFeatureTypes and getFeatureIterator(String) always
      // throw.
      throw new IllegalStateException(strings[0]);
   }

   public Set getFeatureTypes() {
      throw new IllegalStateException(strings[0]);
   }

   public Iterator getFeatureIterator(String type) {
      throw new IllegalStateException(strings[0]);
   }

   public void addFeature(Feature feature) {
      // Clamps the feature to the current length before storing it, so it cannot reach past the
      // last residue. The container returns the undo edit, which is posted before the container is
      // checked back in and the change event fires.
      FeatureTools.boundForSequence(feature, length);
      FeatureContainer featureContainer = (FeatureContainer) features.checkOut();
      UndoableEdit edit = featureContainer.addFeature(feature);
      postEdit(edit);
      features.checkIn(featureContainer);
      setDirty(true);
      fireEvent(new SequenceFeatureChangedEvent(this));
   }

   public void addFeature(Feature feature, HistoryEntry record, String undoString) {
      // Adding the feature and the history record inside one block makes both part of a single
      // named undo step.
      startUndoAndEventBlock(undoString);
      addFeature(feature);
      addHistory(record);
      endUndoAndEventBlock();
   }

   public void addFeatures(List features) {
      // Each addFeature posts its own edit and fires its own event, and the surrounding block
      // groups them. The loop checks abortFlag after each feature and stops there if it is set.
      startUndoAndEventBlock(strings[2]);
      Iterator iter = features.iterator();

      while (iter.hasNext()) {
         Feature feature = (Feature) iter.next();
         addFeature(feature);
         if (abortFlag) {
            return;
         }
      }

      endUndoAndEventBlock();
   }

   public void addFeatures(List features, HistoryEntry record, String undoString) {
      startUndoAndEventBlock(undoString);
      addFeatures(features);
      addHistory(record);
      endUndoAndEventBlock();
   }

   public boolean removeAllFeatures() {
      // If the feature reference has never been created, the method returns false without building
      // an empty container just to clear it.
      if (abortFlag | !features.exists()) {
         return false;
      } else {
         FeatureContainer featureContainer = (FeatureContainer) this.features.checkOut();
         boolean changes = false;
         Iterator typeIterator = null;
         startUndoAndEventBlock(strings[1]);
         // Removes features one type at a time through removeFeatureType, all inside a single undo
         // block.
         typeIterator = featureContainer.getFeatureTypes().iterator();

         boolean change;
         do {
            if (abortFlag | !typeIterator.hasNext()) {
               break;
            }

            String s = (String) typeIterator.next();
            List removedFeatures = removeFeatureType(s);
            // change is true when the removed list is empty, so !change means that type had
            // features. For example, if types gene and CDS give 2 and 0 features, changes ends up
            // true.
            change = removedFeatures.isEmpty();
            if (!abortFlag && !change) {
               changes = true;
            }
         } while (!abortFlag);

         endUndoAndEventBlock();
         return changes;
      }
   }

   public boolean removeFeature(Feature feature) {
      if (abortFlag | !features.exists()) {
         return false;
      } else {
         FeatureContainer featureContainer = (FeatureContainer) features.checkOut();
         // A null edit means the container did not hold the feature. In that case the method
         // returns false and posts nothing, marks nothing dirty and fires no event.
         UndoableEdit edit = featureContainer.removeFeature(feature);
         if (abortFlag)
            return true;

         if (edit == null) {
            return false;
         } else {
            features.checkIn(featureContainer);
            postEdit(edit);
            setDirty(true);
            fireEvent(new SequenceFeatureChangedEvent(this));
            return true;
         }
      }
   }

   /**
    * Returns the removed features so callers can keep or restore them. If the reference was never
    * created, it returns a new empty list.
    */
   public List removeFeatureType(String featureType) {
      if (abortFlag | !features.exists()) {
         return new ArrayList();
      } else {
         FeatureContainer featureContainer = (FeatureContainer) features.checkOut();
         featureContainer.countFeatures(featureType);
         List features = new ArrayList();
         // Collects the features of this type over the full range 0 to length before deleting
         // them, because afterwards the container no longer has them.
         Iterator iter = featureContainer.iterator(featureType, 0, getLength(), 0);

         while (iter.hasNext()) {
            Feature feature = (Feature) iter.next();
            features.add(feature);
            if (abortFlag)
               break;
         }

         // One call deletes the whole type and returns one edit. A null edit means nothing of that
         // type existed, so the collected list is returned without posting or marking dirty.
         UndoableEdit edit = featureContainer.deleteFeaturesOfType(featureType);
         this.features.checkIn(featureContainer);
         if (!abortFlag) {
            if (edit == null) {
               return features;
            }
            postEdit(edit);
            setDirty(true);
         }

         fireEvent(new SequenceFeatureChangedEvent(this));
         return features;
      }
   }

   /**
    * The given features must be removed
    *
    * @param toRemove The features to remove
    */
   public boolean removeFeatures(List toRemove) {
      // Set to true once any single removeFeature call reports a removal. If toRemove is empty,
      // the block opens and closes and false is returned.
      boolean changes = false;
      if (abortFlag | !features.exists()) {
         return false;
      } else {
         Iterator iter = null;
         startUndoAndEventBlock(strings[4]);
         iter = toRemove.iterator();

         boolean change;
         do {
            if (abortFlag | !iter.hasNext()) {
               break;
            }

            Feature feature = (Feature) iter.next();
            change = removeFeature(feature);
            if (!abortFlag & change) {
               changes = true;
            }
         } while (!abortFlag);

         endUndoAndEventBlock();
         return changes;
      }
   }

   /**
    * Moves a fresh iterator to the position and reads one byte. For example, position 5 yields the
    * sixth stored symbol index.
    */
   public byte getSymbolIndexAt(int position) {
      SymbolContainer symbolContainer = (SymbolContainer) symbols.checkOut();
      MovableByteIterator it = symbolContainer.getSymbolIterator();
      it.moveTo(position);
      return it.next();
   }

   public BulkByteIterator getSymbolIterator(int from, int to) {
      SymbolContainer symbolContainer = (SymbolContainer) symbols.checkOut();
      return symbolContainer.getSymbolIterator(from, to);
   }

   public BulkByteIterator getSymbolIterator() {
      SymbolContainer symbolContainer = (SymbolContainer) symbols.checkOut();
      return symbolContainer.getSymbolIterator();
   }

   public BulkByteIterator getReverseSymbolIterator() {
      SymbolContainer symbolContainer = (SymbolContainer) symbols.checkOut();
      return symbolContainer.getReverseSymbolIterator();
   }

   public byte[] getSymbols() {
      // Delegates to BasicSequenceImplTool, which reads through this object's Sequence methods, so
      // the symbol container is checked out along the way.
      return BasicSequenceImplTool.getSymbols(this);
   }

   public byte[] getSymbols(int from, int to) {
      return BasicSequenceImplTool.getSymbols(this, from, to);
   }

   public int fillSymbols(int from, byte[] dest) {
      return BasicSequenceImplTool.fillSymbols(this, from, dest);
   }

   public byte[] getSymbols(Region r) {
      return BasicSequenceImplTool.getSymbols(this, r);
   }

   public BulkByteIterator getResidueIterator() {
      SymbolContainer symbolContainer = (SymbolContainer) symbols.checkOut();
      // Passes the alphabet from getAlphabet, which is always DNA, so symbol indexes are read as
      // DNA residues.
      return symbolContainer.getResidueIterator(getAlphabet());
   }

   public BulkByteIterator getResidueIterator(int from, int to) {
      SymbolContainer symbolContainer = (SymbolContainer) symbols.checkOut();
      return symbolContainer.getResidueIterator(getAlphabet(), from, to);
   }

   public byte getResidueIndexAt(int position) {
      byte symbolIndex = getSymbolIndexAt(position);
      // Translates only indexes at or above sizeWithAmbiguous, and only while abortFlag is clear.
      // It looks up the symbol's character and maps it to a residue index. If that size were 16,
      // an index of 3 would be returned unchanged and an index of 16 would be translated.
      if (!(abortFlag | symbolIndex < getAlphabet().sizeWithAmbiguous())) {
         char cname = getAlphabet().getSymbol(symbolIndex).getCharName();
         symbolIndex = (byte) getAlphabet().getResidueIndex(cname);
      }

      return symbolIndex;
   }

   public void appendSymbol(byte symbol) {
      // All the symbol edit helpers reduce to replaceSymbols over a half-open range. Appending is
      // an empty range at the end, deleting replaces with an empty array, inserting uses an empty
      // range at the position, and replaceSymbol uses [p, p+1).
      byte[] symbols = new byte[]{symbol};
      replaceSymbols(symbols, getLength(), getLength());
   }

   public void appendSymbols(byte[] symbols) {
      replaceSymbols(symbols, getLength(), getLength());
   }

   public void deleteSymbols(int from, int to) {
      replaceSymbols(new byte[0], from, to);
   }

   public void insertSymbols(byte[] symbols, int position) {
      replaceSymbols(symbols, position, position);
   }

   public void removeAllSymbols() {
      replaceSymbols(new byte[0], 0, getLength());
   }

   public void replaceSymbol(byte symbol, int symbolPosition) {
      byte[] symbols = new byte[]{symbol};
      replaceSymbols(symbols, symbolPosition, symbolPosition + 1);
   }

   /**
    * Keeps symbols, length and feature positions in step. Replacing 2..5 with one symbol gives
    * diff -2, so length drops by 2 and features lose the range 2..4. Inserting four symbols at 10
    * gives diff 4 and inserts 10..14 into the features. An equal-size replacement gives diff 0 and
    * leaves features alone.
    */
   public void replaceSymbols(byte[] symbols, int from, int to) {
      SymbolContainer symbolContainer = (SymbolContainer) this.symbols.checkOut();
      FeatureContainer featureContainer = (FeatureContainer) features.checkOut();
      // Counts are taken before and after the range edit. The feature container is checked back in
      // only when the range edit changed how many features exist.
      int before = featureContainer.countFeatures((String) null);
      symbolContainer.replaceSymbols(from, to, symbols, 0, symbols.length);
      int diff = symbols.length - (to - from);
      length += diff;
      UndoableEdit edit = null;
      if (!abortFlag && diff < 0) {
         edit = featureContainer.deleteRange(from, from - diff);
      } else if (diff > 0) {
         edit = featureContainer.insertRange(from, from + diff);
      }

      if (edit != null) {
         postEdit(edit);
      }

      // The symbol container is always checked back in, whether or not features changed.
      this.symbols.checkIn(symbolContainer);
      int after = featureContainer.countFeatures((String) null);
      if (!abortFlag) {
         boolean change = after != before;
         if (change) {
            this.features.checkIn(featureContainer);
         }

         setDirty(true);
         // The event carries the start, the old end and the new end. Replacing 2..5 with one
         // symbol reports 2, 5 and 3.
         SequenceResiduesReplacedEvent sequenceEvent = new SequenceResiduesReplacedEvent(this, from, to, from + symbols.length);
         fireEvent(sequenceEvent);
      }

      if (abortFlag) {
         AbstractDrawingNode.abortFlag = !AbstractDrawingNode.abortFlag;
      }

   }

   public Sequence extractSelection() {
      return null;
   }

   /**
    * The alphabet is fixed to DNA whatever the stored bytes are, and getAlphabetType matches it.
    */
   public Alphabet getAlphabet() {
      return AlphabetTools.getDnaAlphabet();
   }

   public String getAlphabetType() {
      return AlphabetTools.DNATYPE;
   }

   public String getCommonName() {
      return null;
   }

   public int getLength() {
      // Returns the tracked field rather than asking the symbol container, so it never triggers a
      // checkout.
      return length;
   }

   public String getLatinName() {
      return null;
   }

   public SequenceSelection getSelection() {
      return null;
   }

   @Override
   public Sequence getSubsequence(Region r) {
      return null;
   }

   public String getString() {
      return BasicSequenceImplTool.getString(this);
   }

   public String getTaxonomy() {
      return null;
   }

   public void setCommonName(String name) {
   }

   public void setLatinName(String name) {
   }

   public void setTaxonomy(String taxonomy) {
   }

   public String getClassKey() {
      return null;
   }

   public int getTaxonId() {
      return 0;
   }

   public void setVersion(Version version) {
      // Marks the object dirty before the change. Unlike the getters, setters skip the exists
      // check, so checkOut builds the fields object if needed.
      setDirty(true);
      SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
      sequenceFields.setVersion(version);
   }

   public String getAccession() {
      // The annotation getters return null while the fields reference has never been created,
      // which avoids building an empty SequenceFields just to read it. They also return null while
      // abortFlag is set.
      if (abortFlag | !fields.exists()) {
         return null;
      } else {
         SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
         return sequenceFields.getAccession();
      }
   }

   public String getComments() {
      if (abortFlag | !fields.exists()) {
         return null;
      } else {
         SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
         return sequenceFields.getComments();
      }
   }

   public String getDbSource() {
      if (abortFlag | !fields.exists()) {
         return null;
      } else {
         SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
         return sequenceFields.getDbSource();
      }
   }

   public String getGbDivision() {
      if (abortFlag | !fields.exists()) {
         return null;
      } else {
         SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
         return sequenceFields.getGbDivision();
      }
   }

   public Keywords getKeywords() {
      if (abortFlag | !fields.exists()) {
         return null;
      } else {
         SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
         return sequenceFields.getKeywords();
      }
   }

   public String getModificationDate() {
      if (abortFlag | !fields.exists()) {
         return null;
      } else {
         SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
         return sequenceFields.getModificationDate();
      }
   }

   public String getDefinition() {
      if (abortFlag | !fields.exists()) {
         return null;
      } else {
         SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
         return sequenceFields.getDefinition();
      }
   }

   public List getReferences() {
      if (abortFlag | !fields.exists()) {
         return null;
      } else {
         SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
         return sequenceFields.getReferences();
      }
   }

   public String getSegment() {
      if (abortFlag | !fields.exists()) {
         return null;
      } else {
         SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
         return sequenceFields.getSegment();
      }
   }

   public Source getSource() {
      if (abortFlag | !fields.exists()) {
         return null;
      } else {
         SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
         return sequenceFields.getSource();
      }
   }

   public void setAccession(String accession) {
      // Every setter marks the object dirty first and then writes into the checked-out
      // SequenceFields.
      setDirty(true);
      SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
      sequenceFields.setAccession(accession);
   }

   public void setComments(String comments) {
      setDirty(true);
      SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
      sequenceFields.setComments(comments);
   }

   public void setDbSource(String dbSource) {
      setDirty(true);
      SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
      sequenceFields.setDbSource(dbSource);
   }

   public void setGbDivision(String gbDivision) {
      setDirty(true);
      SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
      sequenceFields.setGbDivision(gbDivision);
   }

   public void setKeywords(Keywords keywords) {
      setDirty(true);
      SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
      sequenceFields.setKeywords(keywords);
   }

   public void setModificationDate(String modificationDate) {
      setDirty(true);
      SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
      sequenceFields.setModificationDate(modificationDate);
   }

   public void setDefinition(String definition) {
      setDirty(true);
      SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
      sequenceFields.setDefinition(definition);
   }

   public void setReferences(List references) {
      setDirty(true);
      SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
      sequenceFields.setReferences(references);
   }

   public void setSegment(String segment) {
      setDirty(true);
      SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
      sequenceFields.setSegment(segment);
   }

   public void setSource(Source source) {
      setDirty(true);
      SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
      sequenceFields.setSource(source);
   }

   public Version getVersion() {
      if (abortFlag | !fields.exists()) {
         return null;
      } else {
         SequenceFields sequenceFields = (SequenceFields) fields.checkOut();
         return sequenceFields.getVersion();
      }
   }

   public boolean isLinear() {
      return false;
   }

   public void setLinear(boolean linear) {
      setDirty(true);
   }

   public void setLocus(String locus) {
   }

   public List getLazyChildren() {
      // Builds a new list on each call, always in the order features, symbols, fields. Changing
      // the list does not affect this object.
      ArrayList list = new ArrayList();
      list.add(features);
      list.add(symbols);
      list.add(fields);
      return list;
   }

   public LazyReference getLazyReferenceParent() {
      return lazyReferenceParent;
   }

   @Override
   public void setLazyReferenceParent(LazyReference parent) {
      lazyReferenceParent = parent;
   }

   @Override
   public String getDescription() {
      // Description and id are stored on the object holder from the superclass, not on this
      // object.
      return getObjectHolder().getDescription();
   }

   @Override
   public void setDescription(String description) {
      getObjectHolder().setDescription(description);
   }

   @Override
   public void setId(String newId) {
      getObjectHolder().setId(newId);
   }

   // XOR-decodes an obfuscated string constant with a repeating five-value key
   private static String strings(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 113;
               break;
            case 1:
               key = 28;
               break;
            case 2:
               key = 79;
               break;
            case 3:
               key = 86;
               break;
            default:
               key = 105;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      // Interning makes each decoded constant the same String instance as any equal interned
      // string.
      return new String(chars).intern();
   }

   /**
    * Static and public, so one value is shared by every instance and any code can set it. Most
    * feature and field methods check it before acting.
    */
   public static boolean abortFlag;
   /**
    * Decoded once when the class is initialised. Index 0 is the unsupported-operation message, 1,
    * 2 and 4 name the undo blocks for removeAllFeatures, addFeatures and removeFeatures, and 3 is
    * the name that isAnonymous compares against.
    */
   private static final String[] strings = new String[]{strings(""), strings(""), strings(""), strings(""), strings("")};
}
