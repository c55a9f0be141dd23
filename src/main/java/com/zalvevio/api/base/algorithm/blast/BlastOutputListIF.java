/*
 * Indexed collection of BLAST results, read either by position or whole as an IoList.
 */
package com.zalvevio.api.base.algorithm.blast;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

public interface BlastOutputListIF extends ClcObject
{
  public int size();

  public BlastOutputIF getBlastOutput(int index);

  public IoList<? extends BlastOutputIF> asList();
}
