/*
 * Feature track session that serves features matching a fixed set of names from a FeatureSource,
 * at single-position granularity. Each request is answered on the caller's thread with one
 * complete ResultPart. That part is lazy: the source is queried when getResult is called, not when
 * the part is built. Progress is set to done before the handler sees the part.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.FeatureTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

class FeatureIteratorTrackSession extends AbstractTrackSession<Iterator<Feature>> implements FeatureTrackSession
{

  private final FeatureSource featureSource;
  /**
   * Stored as given and passed unchanged to every getFeatureIterator call.
   */
  private final Set<String> featureNames;

  public FeatureIteratorTrackSession(Executor executor, FeatureSource featureSource, Set<String> featureNames, Tracklet<?> tracklet)
  {
    super(tracklet, Granularity.ONE, executor);
    this.featureSource = featureSource;
    this.featureNames = featureNames;
  }

  public FeatureIteratorTrackSession(Executor executor, FeatureSource featureSource, String featureName, Tracklet<?> tracklet)
  {
    // Convenience constructor that wraps a single name in a one-element set.
    this(executor, featureSource, CreateSet.of(featureName), tracklet);
  }


  protected void getData(final int start, final int end, Activity activity, TrackSessionDataHandler<Iterator<Feature>> handler, Executor executor)
  {
    ResultPart<Iterator<Feature>> part = new ResultPart<Iterator<Feature>>()
    {

      public Iterator<Feature> getResult()
      {
        // Each call opens a new iterator over start..end, so a handler that calls getResult twice
        // gets two independent iterators.
        return featureSource.getFeatureIterator(featureNames, start, end);
      }

      public int getStart()
      {
        return start;
      }

      public int getEnd()
      {
        return end;
      }

      public boolean isComplete()
      {
        return true;
      }

    };
    // Progress is reported as done even though the source query only happens later, in getResult.
    activity.setProgress(1.0);
    handler.handleResult(part);
  }

  /**
   * No resources are held, so there is nothing to release.
   */
  public void close()
  {
    // Intentially left blank
  }

}
