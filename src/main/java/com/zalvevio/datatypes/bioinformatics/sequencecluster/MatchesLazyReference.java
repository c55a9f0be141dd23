/*
 * Lazily creates and hands out a sequence cluster's match list, a block-based ClcObjectIoList
 * whose entries are MutableScatteredLocalAlignment objects. Every list returned by checkOut or
 * passed to setContextOn gets three things from the owning LazySequenceCluster: the cluster as
 * transient context, the shared block access strategy, and the cluster's statistics as block
 * change listener. Matches held before the list exists wait in eagerMatches until createObject
 * moves them in.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockAccessStrategy;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

import java.util.Collections;
import java.util.List;

final class MatchesLazyReference extends LazyReference<ClcObjectIoList<MutableScatteredLocalAlignment>> {

   private static final long serialVersionUID = 1L;
   /**
    * Maps each block entry to its sequence, both when reading and when writing it; any container
    * that is not a MutableScatteredLocalAlignment fails with ClassCastException.
    */
   static final BlockAccessStrategy BLOCK_ACCESS_STRATEGY = new BlockAccessStrategy() {
      public ClcObject getClcObjectFromBlockEntry(ClcObjectContainer container) {
         return ((MutableScatteredLocalAlignment)container).getSequence();
      }

      public void setClcObjectInBlockEntry(ClcObjectContainer container, ClcObject object) {
         ((MutableScatteredLocalAlignment)container).setSequence((Sequence)object);
      }
   };
   /**
    * Starts as the immutable Collections.emptyList, so filling it means assigning a new list, not
    * adding to this one.
    */
   List<MutableScatteredLocalAlignment> eagerMatches;


   MatchesLazyReference(LazyReferenceUser user, String name) {
      super(user, name);
      this.eagerMatches = Collections.emptyList();
   }

   MatchesLazyReference(LazySequenceCluster cluster, String name, int id) {
      super(cluster, name);
      this.setId(id);
      this.eagerMatches = Collections.emptyList();
   }

   @Override
   public synchronized ClcObjectIoList<MutableScatteredLocalAlignment> checkOut() throws PersistenceExceptionUnchecked {
      // The user must be a LazySequenceCluster whose statistics are
      // DefaultSequenceClusterStatistics, or these casts throw ClassCastException.
      ClcObjectIoList list = (ClcObjectIoList)super.checkOut();
      LazySequenceCluster user = (LazySequenceCluster)this.getUser();
      list.setTransientContext(user, BLOCK_ACCESS_STRATEGY);
      list.setBlockChangeListener((DefaultSequenceClusterStatistics)user.getStatistics());
      return list;
   }

   @Override
   public synchronized void setContextOn(ClcObjectIoList<MutableScatteredLocalAlignment> list) throws PersistenceExceptionUnchecked {
      LazySequenceCluster user = (LazySequenceCluster)this.getUser();
      list.setTransientContext(user, BLOCK_ACCESS_STRATEGY);
      list.setBlockChangeListener((DefaultSequenceClusterStatistics)user.getStatistics());
      super.checkIn(list);
   }

   @Override
   protected ClcObjectIoList<MutableScatteredLocalAlignment> createObject() {
      // With the factory's static guard set, the new list is returned without a parent link or
      // listener, and eagerMatches is left as it is.
      boolean guard = DefaultSequenceClusterFactory.guard;
      LazySequenceCluster user = (LazySequenceCluster)this.getUser();
      ClcObjectIoList list = new ClcObjectIoList(user, BLOCK_ACCESS_STRATEGY, LazySequenceCluster.BLOCK_SIZE);

      ClcObjectIoList result;
      try {
         result = list;
         if(guard) {
            return result;
         }

         list.setLazyReferenceParent(this);
         // The listener goes on before addAll so the statistics receive the added blocks;
         // resetting the field afterwards keeps a later call from adding the same matches twice.
         if(!this.eagerMatches.isEmpty()) {
            list.setBlockChangeListener((DefaultSequenceClusterStatistics)user.getStatistics());
            list.addAll(this.eagerMatches);
            this.eagerMatches = Collections.emptyList();
         }

         result = list;
      } catch (PersistenceExceptionUnchecked exception) {
         throw exception;
      }

      return result;
   }


}
