package com.zalvevio.api.base.algorithm;

/**
 * Provide an unmodified delegate for {@link OutputDataHandler}
 * subclasses that override just a few methods.
 */
public class DelegatingOutputDataHandler<T> implements OutputDataHandler<T> {
	
	private final OutputDataHandler<T> delegate;
	
	public DelegatingOutputDataHandler(OutputDataHandler<T> delegate) {
		this.delegate = delegate;
	}

	public void startPosting() {
		delegate.startPosting();
	}

	public void postOutputObject(T o) {
		delegate.postOutputObject(o);
	}

	public void endPosting() {
		delegate.endPosting();
	}

}
