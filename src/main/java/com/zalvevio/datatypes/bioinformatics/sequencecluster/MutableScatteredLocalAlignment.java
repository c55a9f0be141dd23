/*
 * Declares a local alignment that can be stored as an entry of a lazily loaded block list. Besides
 * the alignment view and mutators it inherits, it reports a size estimate, acts as a ClcObject
 * placeholder, and adds setters for its index, sequence, multi-match count and read group, plus
 * realign, reverse and createObject.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectPlaceHolder;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;

public interface MutableScatteredLocalAlignment extends LocalAlignment, MutableLocalAlignment, SizeEstimateable, ClcObjectPlaceHolder {

   void setContainerObject(ClcObject containerObject, boolean flag);

   int getIndex();

   void setIndex(int index);

   /**
    * MatchesLazyReference's block access strategy reads and writes each entry's sequence through
    * this type.
    */
   void setSequence(BasicSequence sequence);

   void setMultiMatchCount(int count);

   MutableScatteredLocalAlignment realign(BasicLocalAlignment[] alignments, int[] positions);

   MutableLocalAlignment getChildLocalAlignment(int index);

   void reverse(int start, int end, int[] positions);

   void setReadGroupIndex(int index);

   MutableScatteredLocalAlignment createObject();

}
