package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.Iterator;

class MatchListImplClosure0 extends AbstractBasicSequenceAccessor {

   private final IoList<MutableScatteredLocalAlignment> matches;
   final MatchListImpl matchList;

   MatchListImplClosure0(MatchListImpl matchList) {
      this.matchList = matchList;
      this.matches = this.matchList.checkOutMatches();
   }

   public BasicSequenceAccessible getBasicSequenceAccessible() {
      return this.matchList;
   }

   public long getBasicSequenceCount(SequenceType type) {
      switch(type) {
      case REGULAR:
         return (long)this.matches.size();
      case ALL:
         return (long)this.matches.size();
      case SPECIAL:
         return 0L;
      default:
         throw new IllegalArgumentException(messagePrefix + type);
      }
   }

   public Iterator<BasicSequence> getBasicSequenceIterator(SequenceType type) {
      switch(type) {
      case REGULAR:
         return this.createBasicSequenceIterator();
      case ALL:
         return this.createBasicSequenceIterator();
      case SPECIAL:
         return IteratorTools.getEmptyIterator();
      default:
         throw new IllegalArgumentException(messagePrefix + type);
      }
   }

   public Iterator<Sequence> getSequenceIterator(SequenceType type) {
      switch(type) {
      case REGULAR:
         return this.createSequenceIterator();
      case ALL:
         return this.createSequenceIterator();
      case SPECIAL:
         return IteratorTools.getEmptyIterator();
      default:
         throw new IllegalArgumentException(messagePrefix + type);
      }
   }

   public boolean knowsGroupedBasicSequenceCounts() {
      return true;
   }

   @Override
   public long getGroupedBasicSequenceCount(SequenceType type, int groupSize) {
      int pairedEndCount = this.matchList.getStatistics().getPairedEndCount();
      int singleCount = this.matches.size() - pairedEndCount;
      switch(type) {
      case REGULAR:
      case ALL:
         if(groupSize == 2) {
            return (long)pairedEndCount;
         }

         return groupSize == 1?(long)singleCount:0L;
      case SPECIAL:
         return 0L;
      default:
         throw new IllegalArgumentException(messagePrefix + type);
      }
   }

   public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(SequenceType type) {
      switch(type) {
      case REGULAR:
         return this.createGroupedSequenceIterator();
      case ALL:
         return this.createGroupedSequenceIterator();
      case SPECIAL:
         return IteratorTools.getEmptyIterator();
      default:
         throw new IllegalArgumentException(messagePrefix + type);
      }
   }

   private Iterator<BasicSequence> createBasicSequenceIterator() {
      return IteratorTools.getMappedIterator(this.matches.iterator(), new Mapper<MutableScatteredLocalAlignment, BasicSequence>() {

         public BasicSequence getMappingOf(MutableScatteredLocalAlignment alignment) {
            return alignment.getBasicSequence();
         }
      });
   }

   private Iterator<BasicSequenceAccessor.BasicSequenceGroup> createGroupedSequenceIterator() {
      return IteratorTools.getMappedIterator(this.matches.iterator(), new Mapper<MutableScatteredLocalAlignment, BasicSequenceAccessor.BasicSequenceGroup>() {

         public BasicSequenceAccessor.BasicSequenceGroup getMappingOf(MutableScatteredLocalAlignment alignment) {
            boolean guard = Flags.guard;
            if(!guard) {
               if(alignment instanceof PairedEndLocalAlignment) {
                  PairedEndLocalAlignment pairedAlignment = (PairedEndLocalAlignment)alignment;
                  if(!guard) {
                     // Put the first segment of the pair in front
                     if(!pairedAlignment.getLeftLocalAlignment().getFlags().contains(AlignmentFlag.FIRST_SEGMENT)) {
                        PAIR.elements[1] = pairedAlignment.getLeftSequence();
                        PAIR.elements[0] = pairedAlignment.getRightSequence();
                        if(guard) {
                           PAIR.elements[0] = pairedAlignment.getLeftSequence();
                           PAIR.elements[1] = pairedAlignment.getRightSequence();
                        }
                     } else {
                        PAIR.elements[0] = pairedAlignment.getLeftSequence();
                        PAIR.elements[1] = pairedAlignment.getRightSequence();
                     }
                  } else {
                     PAIR.elements[1] = pairedAlignment.getRightSequence();
                  }

                  PAIR.sequenceCount = 1;
                  PAIR.readGroup = matchList.getReadGroup(pairedAlignment.getReadGroupIndex());
                  return PAIR;
               }

               SINGLETON.sequenceCount = 1;
               SINGLETON.elements[0] = alignment.getBasicSequence();
               SINGLETON.readGroup = (ReadGroup)matchList.readGroups.get(alignment.getReadGroupIndex());
            }

            return SINGLETON;
         }
      });
   }

   private Iterator<Sequence> createSequenceIterator() {
      return IteratorTools.getMappedIterator(this.matches.iterator(), new Mapper<MutableScatteredLocalAlignment, Sequence>() {

         public Sequence getMappingOf(MutableScatteredLocalAlignment alignment) {
            return alignment.getSequence();
         }
      });
   }

   static {
      char[] chars = "".toCharArray();
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 36;
            break;
         case 1:
            key = 31;
            break;
         case 2:
            key = 114;
            break;
         case 3:
            key = 97;
            break;
         default:
            key = 122;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      messagePrefix = (new String(chars)).intern();
   }

   private static final String messagePrefix;


}
