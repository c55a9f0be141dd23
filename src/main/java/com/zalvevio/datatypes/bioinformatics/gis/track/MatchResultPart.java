/*
 * Result part for one match request that computes its list only when getResult is called. The
 * range lookup runs under the global alignment's lock. The index range it returns is widened to
 * blocks of 1000 and served as a read-only view of the session's alignment list.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

import java.util.Collections;
import java.util.List;

class MatchResultPart implements ResultPart<List<ScatteredLocalAlignment>>
{
  final MatchDataTask task;

  MatchResultPart(MatchDataTask task)
  {
    this.task = task;
  }

  public boolean isComplete()
  {
    return true;
  }

  public int getStart()
  {
    return task.start;
  }

  public int getEnd()
  {
    return task.end;
  }

  public List<ScatteredLocalAlignment> getResult()
  {
    DoubleInt range;
    // Holding the shared global alignment's lock means no two parts run a lookup on it at once.
    // Checking shouldStop inside the lock lets a cancelled request return an empty list without
    // doing the lookup.
    synchronized (task.session.globalAlignment)
    {
      if (task.activity.shouldStop())
      {
        return Collections.emptyList();
      }
      range = task.session.getIntersectingMatchRange(task.start, task.end, task.session.globalAlignment);
    }
    // n2 < n1 means no alignments meet the range.
    if (range.n2 < range.n1)
    {
      return Collections.emptyList();
    }
    // Widen the range to whole blocks of 1000 alignments
    range.n1 = range.n1 / 1000 * 1000;
    // Example with n1 = 1234, n2 = 2500 and 2800 alignments: n1 becomes 1000, and n2 becomes
    // min((2501/1000 + 1) * 1000, 2800) = min(3000, 2800) = 2800.
    range.n2 = Math.min(((range.n2 + 1) / 1000 + 1) * 1000, task.session.alignments.size());
    // The result is a read-only view of the shared list, not a copy.
    return CollectionTools.upcastUnmodifiableList(task.session.alignments.subList(range.n1, range.n2));
  }

}
