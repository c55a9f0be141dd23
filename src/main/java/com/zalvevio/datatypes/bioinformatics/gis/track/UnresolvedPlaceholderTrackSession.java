/*
 * Session for an UnresolvedTracklet that delivers no data. Each request gets one complete part at
 * once, on the caller's thread, with a null result covering the requested range. Unlike the
 * sessions fixed at granularity one, it keeps whatever granularity it is given.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.UnresolvedTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTracklet;

import java.util.concurrent.Executor;

public class UnresolvedPlaceholderTrackSession extends AbstractTrackSession<Object> implements UnresolvedTrackSession
{

  public UnresolvedPlaceholderTrackSession(UnresolvedTracklet tracklet, Granularity granularity, Executor executor)
  {
    super(tracklet, granularity, executor);
  }

  public void close()
  {
    // Intentionally left blank
  }

  protected void getData(final int start, final int end, Activity activity, TrackSessionDataHandler<Object> handler, Executor executor)
  {
    // Neither the activity nor the executor is used, and no progress is reported.
    handler.handleResult(new ResultPart<Object>()
    {

      public boolean isComplete()
      {
        return true;
      }

      public int getStart()
      {
        return start;
      }

      public int getEnd()
      {
        return end;
      }

      public Object getResult()
      {
        return null;
      }
    });
  }

}
