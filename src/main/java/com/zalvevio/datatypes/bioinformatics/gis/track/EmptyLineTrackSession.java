/*
 * Line track session with no data. Both data paths answer at once with null, and the asynchronous
 * one wraps that null in a complete EagerResultPart covering the requested range. It holds nothing
 * that needs releasing, so close does nothing.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.LineTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.util.concurrent.Executor;

public class EmptyLineTrackSession extends AbstractTrackSession<Void> implements LineTrackSession
{

  public EmptyLineTrackSession(Tracklet<?> tracklet, Granularity granularity, Executor executor)
  {
    super(tracklet, granularity, executor);
  }

  public void close()
  {
    // Intentionally left blank
  }

  /**
   * Synchronous fetch that returns null for any range and never touches the activity.
   */
  public Void getData(int start, int end, Activity activity) throws InterruptedException
  {
    return null;
  }

  protected void getData(int start, int end, Activity activity, TrackSessionDataHandler<Void> handler, Executor executor)
  {
    // Passing true marks the part complete, so each request gets exactly one part. The executor is
    // not used, and the handler runs on the caller's thread.
    ResultPart<Void> resultPart = new EagerResultPart<Void>(null, start, end, true);
    handler.handleResult(resultPart);
  }

}
