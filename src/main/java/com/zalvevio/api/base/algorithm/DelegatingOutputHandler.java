/*
 * Forwards every post to a wrapped OutputHandler unchanged, so a subclass can override only the
 * calls it needs.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

public class DelegatingOutputHandler implements OutputHandler {

	private final OutputHandler delegate;
	
	public DelegatingOutputHandler(OutputHandler delegate) {
		this.delegate = delegate;
	}

	public void postOutputObjects(List<? extends ClcObject> obj, Algo caller)
			throws AlgoException, InterruptedException {
		delegate.postOutputObjects(obj, caller);
	}

	/**
	 * The info reaches the delegate's three-argument form, so it is kept rather than dropped.
	 */
	public void postOutputObjects(List<? extends ClcObject> obj, Algo caller,
			OutputInfo info) throws AlgoException, InterruptedException {
		delegate.postOutputObjects(obj, caller, info);
	}

	public void postStatus(String message, Algo caller) {
		delegate.postStatus(message, caller);
	}

	public void postMessage(String message, Algo caller) {
		delegate.postMessage(message, caller);
	}


}
