package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;

/**
 * A match as a sequence cluster holds it: a mutable local alignment that knows its index in the cluster.
 */
public interface ClusterMatch extends MutableScatteredLocalAlignment {

   /**
    * Returns a copy of this match whose alignment is made of the given child alignments, separated at the given
    * match positions.
    */
   ClusterMatch realign(BasicLocalAlignment[] alignments, int[] childSeparators);

   /**
    * Mirrors this match onto the reverse complement of a main sequence of the given length and sets its index.
    */
   void reverse(int mainLength, int index);

   /**
    * The result is typed as ClusterMatch, so callers keep the cluster type without a cast.
    */
   ClusterMatch createObject();

   /**
    * Whether the other match holds the same sequence and alignment as this one.
    */
   boolean sameContentsAs(Object other);
}
