/*
 * Cuts the nucleotide sequences of an input into parts so each part can be processed on its own.
 * getSplitParameterList makes one parameter set per part, holding the part count and that part's
 * index. For one such set, applyInputDistributionStrategy counts all input sequences, takes the
 * slice for that index and returns it as a single list inside a one-element provider. The counting
 * and the slicing each walk the input from its start, so the provider has to hand out a new
 * iterator on each call. The join settings name AssemblySequenceClusterSource as the only type to
 * join.
 */
package com.zalvevio.api.base.algorithm.algodistribution.implementations;

import com.zalvevio.api.base.algorithm.KnownEndIteratorProvider;
import com.zalvevio.api.base.algorithm.algodistribution.SplitJoinStrategy;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.SimpleSequencesSplitParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.SplitJoinParameters;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Simple distribution strategy splitting nucleotide sequences into parts.
 */
public class SimpleSequencesSplitStrategy implements SplitJoinStrategy
{
  public KnownEndIteratorProvider<? extends ClcObject> applyInputDistributionStrategy(
      KnownEndIteratorProvider<? extends ClcObject> compsetProvider, AlgoParameters params)
  {
    // The count is taken in a full first pass, because the slice bounds depend on the total before
    // any sequence is picked.
    final NucleotideSequenceList result = createSequenceList(
        compsetProvider,
        new SimpleSequencesSplitParameters(params),
        sequenceCounter(compsetProvider));

    // The provider is built with size 1, and each new iterator returns the same precomputed list
    // once, after which hasNext is false.
    return new KnownEndIteratorProvider<NucleotideSequenceList>(1){
      protected Iterator<NucleotideSequenceList> getNewIterator()
      {
        return new Iterator<NucleotideSequenceList>(){
          private boolean finished = false;

          public boolean hasNext()
          {
            return !finished;
          }

          public NucleotideSequenceList next()
          {
            finished = true;
            return result;
          }

          public void remove()        {        }
        };
      }
    };
  }

  public SplitJoinParameters createNewDefaultParametersInterpreter()
  {
    SimpleSequencesSplitParameters ssp = new SimpleSequencesSplitParameters(new AlgoParameters());
    ssp.setToDefault();
    return ssp;
  }

  public SplitJoinParameters createNewParameterInterpreter(AlgoParameters params)
  {
    return new SimpleSequencesSplitParameters(params);
  }

  public List<AlgoParameters> getSplitParameterList(AlgoParameters params)
  {
    SimpleSequencesSplitParameters ssp = new SimpleSequencesSplitParameters((params));
    // When splitting is off the method returns null, not an empty list.
    if (ssp.doSplit())
    {
      List<AlgoParameters> result=new ArrayList<AlgoParameters>();
      int n=ssp.getSplitCount();
      for(int i=0; i<n;i++)
      {
        // Each set starts from defaults, so it carries only the split settings and none of the
        // other values in params; an n of zero gives an empty list.
        SimpleSequencesSplitParameters splitParams =
            new SimpleSequencesSplitParameters(new AlgoParameters());
        splitParams.setToDefault();
        splitParams.setSplitCount(n);
        splitParams.setSplitIndex(i);
        splitParams.setDoSplit(true);
        result.add(splitParams.getAlgoParameters());
      }
      return result;
    }
    else
      return null;
  }

  /**
   * With flag zero, a NucleotideSequenceList adds its size, a lone NucleotideSequence adds one,
   * other objects add nothing, and a null iterator gives zero.
   */
  private int sequenceCounter(KnownEndIteratorProvider<? extends ClcObject> data)
  {
    boolean A=flag!=0;
    int count=0;
    Iterator it=data.iterator();
    if(!A)
    {
      if(it==null)
        return count;
    }
    while(it.hasNext())
    {
      ClcObject co=(ClcObject)(it.next());
      boolean b= co instanceof NucleotideSequenceList ;
      if(!A)
      {
        if(b)
        {
          count+=((NucleotideSequenceList)co).size();
          if(!A)
            continue;
        }
        b= co instanceof NucleotideSequence;
      }
      if(b)
        count++;
    }
    return count;
  }

  private NucleotideSequenceList createSequenceList(final KnownEndIteratorProvider<? extends ClcObject> data, SimpleSequencesSplitParameters params, int seqCount)
  {
    boolean A=flag!=0;
    // splitCount is used as a divisor below, so it must be above zero or the division throws
    // ArithmeticException.
    int splitCount = params.getSplitCount();
    int splitIndex = params.getSplitIndex() + 1;
    int lowestSplit;
    // the last part also takes the sequences left over by the integer division
    if(!A)
    {
      // Part i gets (i+1)*seqCount/splitCount minus i*seqCount/splitCount sequences; for 10
      // sequences in 3 parts that is 3, then 3, then 10-6=4 for the last part.
      if(splitIndex==splitCount)
        lowestSplit=seqCount-(params.getSplitIndex())*seqCount/splitCount;
      else
        lowestSplit=splitIndex*seqCount/splitCount-(params.getSplitIndex())*seqCount/splitCount;
    }
    else
      lowestSplit=seqCount/splitCount;
    // offset is the number of sequences in all earlier parts; in the example it is 0, 3 and 6.
    int offset = params.getSplitIndex() * seqCount/splitCount;
    // count is the running position over every input sequence, and splitcount is how many have
    // been put into this part so far.
    int count=0,splitcount=0;
    SequenceListBuilder b=FactoryManager.getInstance().getSequenceListFactory().createBuilder();
    Iterator it= data.iterator();
    if(!A)
    {
      if(it==null)
        return (NucleotideSequenceList)b.finish();
    }
    // sequences are taken from position offset on until the part holds lowestSplit of them
    while(it.hasNext())
    {
      ClcObject co= (ClcObject)(it.next());
      boolean b2= co instanceof NucleotideSequenceList;
      if(!A)
      {
        if(b2)
        {
          // Members of a list advance count one by one, in the same order sequenceCounter counts
          // them, so positions line up with the total.
          Iterator it2=((NucleotideSequenceList)co).asIoListofBasicSequences().iterator();
          while(it2.hasNext())
          {
            BasicSequence seq=(BasicSequence)(it2.next());
            if (count >= offset && splitcount < lowestSplit)
            {
              // List members are added through createSequence, while lone sequences further down
              // go through createBasicSequence.
              b.addSequence(FactoryManager.getInstance().getSequenceFactory().createSequence(seq));
              splitcount++;
            }
            else if(splitcount>lowestSplit)
              break;
            count++;
          }
          if(!A)
            continue;
        }
        b2= (co instanceof NucleotideSequence);
      }
      if(!b2)
        continue;
      if(count>=offset && splitcount<lowestSplit)
      {
        b.addSequence(FactoryManager.getInstance().getSequenceFactory().createBasicSequence((BasicSequence)co));
        splitcount++;
      }
      else if(splitcount>lowestSplit)
        break;
      count++;
    }
    return (NucleotideSequenceList)b.finish();
  }

  private static final String joinCommandId="";

  public String getJoinCommandID()
  {
    return joinCommandId;
  }

  public AlgoParameters getJoinParameters()
  {
    return new AlgoParameters();
  }

  public List<Class<?>> getJoinTypes()
  {
    // A new list is built on each call, holding only AssemblySequenceClusterSource.
    List<Class<?>> l=new ArrayList<Class<?>>();
    l.add(AssemblySequenceClusterSource.class);
    return l;
  }
  /**
   * Read by both private methods; only when it is zero are list members expanded and counted one
   * at a time.
   */
  public static int flag;
}
