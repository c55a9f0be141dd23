package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

class CountingTask implements Runnable {
	final ResultPart result; 
	final FeatureCountSession.CountingDataHandler outer;
	CountingTask(FeatureCountSession.CountingDataHandler outer, ResultPart result) {
		this.outer = outer;
		this.result = result;
	}
	public void run() {
		synchronized (outer.bucket2Count) {
			try {
				Activity activity = NullActivity.INSTANCE;
				if(result.isComplete() && result.getStart() <= outer.start && outer.end <= result.getEnd()) {
					//Start over if we have a complete result covering our region
					outer.bucket2Count.clear();
					activity = outer.countActivity;
				}
				outer.session.updateBucket2Count(result, outer.bucket2Count, activity);
				//Do the call back
				SortedMap map = Collections.synchronizedSortedMap(new TreeMap());
				map.putAll(outer.bucket2Count);
				outer.handler.handleResult(
						new CountResultPart(
								outer.granularity.floor(outer.start)
								, Math.min(outer.session.getLength(), outer.granularity.ceil(outer.end))
								, result.isComplete()
								, map
								, outer.session.getGranularity()
								)
				);
			} catch (TrackDataAccessException e) {
				outer.handler.handleException(e);
			} catch (InterruptedException e) {
				outer.handler.handleException(TrackDataAccessException.interrupted(e));
			}
		}
	}
}
