/*
 * Base match track session that takes its alignments, global alignment and residue source once
 * from an AlignmentSource. Each request is handed to the executor as a MatchDataTask. That task's
 * MatchResultPart calls the subclass's getIntersectingMatchRange to turn the requested range into
 * an index range within alignments, then slices that list. Subclasses decide only how the
 * requested coordinates are read.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.MatchTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class MatchAlignmentTrackSession extends AbstractTrackSession<List<ScatteredLocalAlignment>> implements MatchTrackSession
{

  /**
   * Package-private so that MatchResultPart can slice it; the indexes from
   * getIntersectingMatchRange point into this list.
   */
  final List<ScatteredLocalAlignment> alignments;
  /**
   * Also serves as the lock MatchResultPart holds around each range lookup.
   */
  final GlobalAlignment globalAlignment;
  private final SymbolSource residueSource;

  public MatchAlignmentTrackSession(Tracklet<?> tracklet, AlignmentSource source, Executor executor)
  {
    super(tracklet, Granularity.ONE, executor);
    this.alignments = source.getScatteredLocalAlignments();
    this.residueSource = source.getSymbolSource();
    this.globalAlignment = source.getGlobalAlignment();
  }

  public void close()
  {
    // Intentionally left blank
  }

  protected void getData(int start, int end, Activity activity, TrackSessionDataHandler<List<ScatteredLocalAlignment>> handler, Executor executor)
  {
    // Returns at once, and the handler receives its part on a thread of the executor passed to
    // this call.
    executor.execute(new MatchDataTask(this, handler, start, end, activity));
  }

  /**
   * Must return an index range into alignments, with n2 < n1 meaning no matches; n2 is treated as
   * inclusive when the range is widened. It is called while the lock on globalAlignment is held.
   */
  protected abstract DoubleInt getIntersectingMatchRange(int start, int end, GlobalAlignment globalAlignment);

  public BulkByteIterator getMainResidueIterator()
  {
    // Null when the source supplied no symbol source.
    return residueSource == null ? null : residueSource.getResidueIterator();
  }

  // //////////////////////////////////
  // Implementation of MatchTrackSession
  public GlobalAlignment getGlobalAlignment()
  {
    return globalAlignment;
  }
  // End implementation of MatchTrackSession
  // //////////////////////////////////
}
