/*
 * Storable object exposing one BLAST result: program, query identifiers, length and sequence,
 * per-iteration results and statistics, all through getters.
 */
package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

public interface BlastOutputIF extends ClcObject
{
  public String getProgram();

  public String getQueryID();

  public String getQueryDef();

  public int getQueryLen();

  public Sequence getQuerySequence();

  public String getQuerySeq();

  public BlastIterationIF[] getIterations();

  public BlastStatisticsIF getMbstat();
}
