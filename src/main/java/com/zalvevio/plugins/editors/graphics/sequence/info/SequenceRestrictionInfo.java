/*
 * Tracks restriction-cutter data for one ClcObject, either a single Sequence or a SequenceList.
 * The constructor registers a listener that passes residue, linear, list and feature-change events
 * to a ChangeHandler. The cutter array is kept sorted by name, and the hit map, cut positions and
 * site lists are replaced together through applyState. setCutters and cleanup drop the hit map, so
 * getHits returns null until initHitMap or applyState supplies one.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceLinearEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SequenceRestrictionInfo implements Cleanupable {

 private ClcObject clcObject;
 private ObjectListener listener;
 private Sequence sequence;
 private SequenceCutter[] cutters;
 private List<RestrictionSite>[] siteLists;
 private int[] cutPositions;
 private Map<Sequence,List<RestrictionHit>[]> hitsBySequence;
 private static final String errorPrefix;

  /**
   * When SequenceInfoFlags.controlFlag is false and the object is null, it returns before any
   * listener is made, so cleanup later skips removal.
   */
  public SequenceRestrictionInfo(ClcObject clcObject, final ChangeHandler handler) {
   this.clcObject = clcObject;
   if (!SequenceInfoFlags.controlFlag) {
    if (clcObject == null) {
     return;
    }
    this.listener = new ObjectListener() {

     // Event types are checked in a fixed order and the first match calls onChanged once and
     // returns, so the handler fires at most once per event and ignores any other event type.
     public void eventOccurred(ObjectEvent arg0) {
      boolean z = SequenceInfoFlags.controlFlag;
      boolean matches = arg0 instanceof SequenceResiduesReplacedEvent;
      if (!z) {
       if (matches) {
        handler.onChanged();
        return;
       }
       matches = arg0 instanceof SequenceLinearEvent;
      }
      if (!z) {
       if (matches) {
        handler.onChanged();
        return;
       }
       matches = arg0 instanceof SequenceListEvent;
      }
      if (!z) {
       if (matches) {
        handler.onChanged();
        return;
       }
       matches = arg0 instanceof SequenceFeatureChangedEvent;
      }
      if (matches) {
       handler.onChanged();
      }
     }
    };
   }
   this.clcObject.addListener(this.listener);
  }

  /**
   * Unregisters the listener before forgetting the object, then drops the hit map; cut positions
   * and site lists are kept until the next applyState.
   */
  public void cleanup() {
   boolean z = SequenceInfoFlags.controlFlag;
   if (!z) {
    if (this.clcObject != null) {
     this.clcObject.removeListener(this.listener);
    }
    this.clcObject = null;
   }
   this.hitsBySequence = null;
  }

  ClcObject getClcObject() {
   return this.clcObject;
  }

  void setSequence(Sequence sequence) {
   this.sequence = sequence;
  }

  Sequence getSequence() {
   return this.sequence;
  }

  /**
   * The caller's array is sorted in place, case-insensitively by name, so "ecoRI" comes before
   * "HindIII". The hit map is then cleared, so getHits returns null until a new map is set.
   */
  void setCutters(SequenceCutter[] cutters) {
   this.cutters = cutters;
   Arrays.sort(this.cutters, new Comparator<SequenceCutter>() {

    public int compare(SequenceCutter sc1, SequenceCutter sc2) {
     return sc1.getName().compareToIgnoreCase(sc2.getName());
    }
   });
   this.hitsBySequence = null;
  }

  SequenceCutter[] getCutters() {
   return this.cutters;
  }

  /**
   * The index refers to the name-sorted order that setCutters produced.
   */
  int indexOfCutter(SequenceCutter cutter) {
   return ArrayTools.indexOf(this.cutters, cutter);
  }

  /**
   * A Sequence gives a one-element list, and a SequenceList is copied through its iterator. Any
   * other object type raises an AssertionError that names the object.
   */
  List<Sequence> getSequences() {
   boolean z = SequenceInfoFlags.controlFlag;
   boolean matches = this.clcObject instanceof Sequence;
   if (!z) {
    if (matches) {
     return Collections.singletonList((Sequence) this.clcObject);
    }
    matches = this.clcObject instanceof SequenceList;
   }
   if (matches) {
    SequenceList seqList = (SequenceList) this.clcObject;
    List<Sequence> seqs = null;
    // Lists over 100000 entries are not copied, so a list of 100001 sequences makes this return
    // null.
    if (((double) seqList.size()) <= 100000.0d) {
     seqs = new ArrayList<>(seqList.size());
     MovableSequenceIterator seqIt = seqList.getSequenceIterator();
     while (seqIt.hasNext()) {
      seqs.add((Sequence) seqIt.next());
      if (z) {
       break;
      }
     }
    }
    return seqs;
   }
   throw new AssertionError(errorPrefix + this.clcObject);
  }

  /**
   * Returns null both before any map exists and for a sequence with no entry in it.
   */
  List<RestrictionHit>[] getHits(Sequence seq) {
   boolean z = SequenceInfoFlags.controlFlag;
   if (!z) {
    if (this.hitsBySequence == null) {
     return null;
    }
   }
   return this.hitsBySequence.get(seq);
  }

  /**
   * Returns true only for two or more entries; a null, empty or single-entry map gives false.
   */
  boolean hasMultipleHitMaps() {
   boolean z = SequenceInfoFlags.controlFlag;
   Map<Sequence,List<RestrictionHit>[]> map = this.hitsBySequence;
   if (!z) {
    if (map == null) {
     return false;
    }
   }
   int n = map.size();
   if (z) {
    return (n & 1) != 0;
   }
   return n > 1;
  }

  /**
   * siteLists must be indexed in the same sorted order as cutters, because the slot comes from
   * indexOfCutter.
   */
  List<RestrictionSite> getSites(SequenceCutter cutter) {
   return this.siteLists[indexOfCutter(cutter)];
  }

  int[] getCutPositions() {
   return this.cutPositions;
  }

  /**
   * Replaces any existing map with an empty one, so every lookup returns null until entries are
   * put in.
   */
  void initHitMap() {
   this.hitsBySequence = new HashMap<>();
  }

  /**
   * Takes the three references as they are, so later changes to the snapshot's map or arrays show
   * up here; the snapshot's other fields are not read.
   */
  void applyState(CutterSnapshot state) {
   this.hitsBySequence = state.hitsBySequence;
   this.cutPositions = state.cutPositions;
   this.siteLists = state.siteLists;
  }

  // Decodes the prefix of the assertion message used in getSequences().
  static {
   char[] chars = "".toCharArray();
   for (int i = 0; i < chars.length; i++) {
    int key;
    switch (i % 5) {
     case 0:
      key = 25;
      break;
     case 1:
      key = 7;
      break;
     case 2:
      key = 11;
      break;
     case 3:
      key = 112;
      break;
     default:
      key = 25;
      break;
    }
    chars[i] = (char) (chars[i] ^ key);
   }
   errorPrefix = new String(chars).intern();
  }

 /**
  * Called from the object listener once per matching change event.
  */
 interface ChangeHandler {
  void onChanged();
 }
}
