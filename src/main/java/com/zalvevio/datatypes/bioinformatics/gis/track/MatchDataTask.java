/*
 * Runnable that carries one match request's session, handler, range and activity onto the
 * executor. When run, it gives the handler a MatchResultPart that reads these fields.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;

class MatchDataTask implements Runnable
{
  @SuppressWarnings("unchecked")
  final TrackSessionDataHandler handler;
  final int start;
  final int end;
  final Activity activity;
  final MatchAlignmentTrackSession session;

  MatchDataTask(MatchAlignmentTrackSession session, TrackSessionDataHandler handler, int start, int end, Activity activity)
  {
    this.session = session;
    this.handler = handler;
    this.start = start;
    this.end = end;
    this.activity = activity;
  }

  public void run()
  {
    // The part is built without computing anything; the lookup waits until getResult is called.
    handler.handleResult(new MatchResultPart(this));
  }
}
