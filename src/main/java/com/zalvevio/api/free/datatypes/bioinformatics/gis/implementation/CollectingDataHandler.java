/*
 * Keeps only the most recent exception and result part it is given. Each call replaces the
 * previous value, and neither field is ever reset to null.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

/**
 * Simple handler which simply stores the last result and exception passed to it.
 */
public class CollectingDataHandler<D> implements TrackSessionDataHandler<D>{

	TrackDataAccessException exception = null;
	ResultPart<D> resultPart = null;
	
	/**
	 * Stays true once any exception has arrived, even if results come afterwards, because
	 * handleResult leaves the exception field untouched.
	 */
	public boolean failed() {
		return exception!=null;
	}

	@Override
	public void handleException(TrackDataAccessException e) {
		exception = e;
	}

	@Override
	public void handleResult(ResultPart<D> resultPart) {
		this.resultPart = resultPart;
	}
	
	public TrackDataAccessException getException() {
		return exception;
	}
	
	public ResultPart<D> getLastResultPart() {
		return resultPart;
	}

}
