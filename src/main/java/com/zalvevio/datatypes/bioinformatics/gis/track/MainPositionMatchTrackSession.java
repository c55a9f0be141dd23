/*
 * Match track session that reads the requested range as main-sequence coordinates. Both ends are
 * converted to alignment positions before the intersecting matches are looked up.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;

import java.util.concurrent.Executor;

public class MainPositionMatchTrackSession extends MatchAlignmentTrackSession
{

  public MainPositionMatchTrackSession(Tracklet<?> tracklet, AlignmentSource source, Executor executor)
  {
    super(tracklet, source, executor);
  }

  @Override
  protected DoubleInt getIntersectingMatchRange(int start, int end, GlobalAlignment globalAlignment)
  {
    int startAlignment = globalAlignment.getAlignmentPositionMain(true, start, true);
    // The end is converted on its own, with the same flags used for the start.
    int endAlignment = globalAlignment.getAlignmentPositionMain(true, end, true);
    return globalAlignment.getIntersectingMatches(true, startAlignment, endAlignment);
  }

}
