package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.concurrent.Executor;

class FeatureCountSessionClosure implements TrackSessionDataHandler<Iterator<Feature>> {

	final Activity countAct;
	final int start,end;
	final TrackSessionDataHandler handler;
	final SortedMap bucket2Count;
	final Granularity gr;
	final Executor executor;
	final FeatureCountSession session;
	
	FeatureCountSessionClosure(
			final FeatureCountSession session
			,final TrackSessionDataHandler handler
			, final SortedMap bucket2Count
			, int start
			, int end
			, Activity countAct
			, Granularity gr
			, Executor executor
	)
	{
		super();
		this.session=session;
		this.handler = handler;
		this.bucket2Count = bucket2Count;
		this.start = start;
		this.end = end;
		this.countAct = countAct;
		this.gr = gr;
		this.executor = executor;
	}
	
	@Override
	public void handleException(TrackDataAccessException e) {
		handler.handleException(e);
	}
	
	@Override
	public void handleResult(ResultPart<Iterator<Feature>> result) {
		Runnable r = new CountingTask(this, result);
		executor.execute(r); 
	}
}
