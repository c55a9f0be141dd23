/*
 * Counts features per fixed-size bin along a track, for a drawable count track, by asking
 * featureSource how many features with any of the featureNames fall in each window of
 * granularity.level positions. getFeatureCounts builds the bin array, and both getData overloads
 * use it: one runs it on the executor and reports through the handler, the other returns it
 * directly. The largest bin count over the whole track length is computed lazily on the first
 * getMaxCount call and cached in maxCount.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractCountTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;

import java.util.Set;
import java.util.concurrent.Executor;

class FeatureCountTrackSession extends AbstractCountTrackSession {

	private final FeatureSource featureSource;
	private final Set<String> featureNames;
	/**
	 * Sentinel -1 means "not yet computed"; getMaxCountIfKnown maps it to null, and getMaxCount
	 * replaces it with a real count, which is at least 0.
	 */
	private int maxCount = -1;
	
	public FeatureCountTrackSession(Executor executor, FeatureSource featureSource, Set<String> featureNames, Tracklet<Feature> tracklet, Granularity granularity) {
		super(tracklet, granularity, executor);
		this.featureSource = featureSource;
		this.featureNames = featureNames;
	}

	public FeatureCountTrackSession(Executor executor, FeatureSource featureSource, String featureName, Tracklet<Feature> tracklet, Granularity granularity) {
		this(executor, featureSource, CreateSet.of(featureName), tracklet, granularity);
	}
	
	@Override
	public Integer getMaxCountIfKnown() {
		if (maxCount != -1) {
			return maxCount;
		} else {
			return null;
		}
	}
	
	/**
	 * Scans the whole length in steps of granularity.level, clipping the last window to length.
	 * With length 2500 and level 1000 the windows are [0,1000), [1000,2000), [2000,2500). A zero
	 * length leaves the result at 0.
	 */
	private void computeMaxCount(Activity activity) throws InterruptedException {
		Granularity granularity = getGranularity();
		int length = getLength();
		int maxCount = 0;
		for (int pos = 0; pos < length; pos += granularity.level) {
			int count = featureSource.getFeatureCount(featureNames, pos, Math.min(length, pos + granularity.level));
			if (count > maxCount) {
				maxCount = count;
			}
		}
		this.maxCount = maxCount;
	}
	
	@Override
	public int getMaxCount(Activity activity) throws InterruptedException {
		if (maxCount == -1) {
			computeMaxCount(activity);
		}
		return maxCount;
	}

	@Override
	public void close() {
	}
	
	/**
	 * Bins are aligned to the granularity rather than to start and end. If floor(start) is 100,
	 * ceil(end) is 500 and level is 100, four bins are produced, beginning at 100, 200, 300 and
	 * 400. Unlike computeMaxCount, the last bin is not clipped to the track length.
	 */
	public int[] getFeatureCounts(int start, int end, Activity activity) throws InterruptedException {
		Granularity granularity = getGranularity();
		int trackLength = (granularity.ceil(end) - granularity.floor(start)) / granularity.level;
		int[] readCounts = new int[trackLength];
		int relativeStart = granularity.floor(start);
		for (int i = 0; i < trackLength; i++) {
			// Checking for a stop before each bin lets a long request be cancelled partway.
			// Progress runs from 0 up to (n-1)/n and is then set to 1.0 after the loop.
			activity.checkStop();
			activity.setProgress((double) i / trackLength);
			readCounts[i] = featureSource.getFeatureCount(featureNames, relativeStart + i * granularity.level, relativeStart + (i+1) * granularity.level);
		}
		activity.setProgress(1.0);
		return readCounts;
	}

	@Override
	protected void getData(final int start, final int end, final Activity activity, final TrackSessionDataHandler<int[]> handler, Executor executor) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Granularity granularity = getGranularity();
					int[] readCounts = getFeatureCounts(start, end, activity);
					EagerResultPart result = new EagerResultPart(readCounts, granularity.floor(start), granularity.ceil(end), true);
					handler.handleResult(result);
				} catch (TrackDataAccessException e) {
					handler.handleException(e);
				} catch (InterruptedException e) {
					handler.handleException(TrackDataAccessException.interrupted(e));
				}
			}
		});
	}

	@Override
	public Object getData(int start, int end, Activity activity) throws InterruptedException {
		return getFeatureCounts(start, end, activity);
	}

}
