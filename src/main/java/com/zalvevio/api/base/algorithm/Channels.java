package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.math.misc.SingleReference;
import com.zalvevio.api.base.math.misc.Source;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class Channels {
	
	private Channels() { }
	
	/**
	 * Pipe a connecting an output channel to an input channel.
	 * It is assumed that <tt>a->out</tt> will periodically 
	 * post output while <tt>b->in</tt> will later provide a 
	 * single object. This method will then wait and collect 
	 * <tt>a</tt>'s output until <tt>b</tt> is ready and will then connect 
	 * the two objects in the pipeline.
	 * @param out the output channel
	 * @param in the input channel
	 */
	static public <T> void pipeSingleton(final OutputChannel<? extends T> out, InputChannel<? super T> in) {
		final CollectingOutputDataHandler handler = OutputDataHandlers.createSingletonCollector();
		out.addHandler(handler);
		InputChannels.putSingleton(in, new Source<T>() {
			@SuppressWarnings("unchecked")
			public T get() {
				try {
					return (T) handler.getCollected();
				} catch (InterruptedException exc) {
					Thread.currentThread().interrupt();
					throw new ChannelException(exc);
				}
			}
		});		
	}
	
	static public <T> void pipeList(final OutputChannel<? extends T> out, InputChannel<? super T> in) {
		final CollectingOutputDataHandler handler = OutputDataHandlers.createListCollector();
		out.addHandler(handler);
		InputChannels.putCollection(in, new Source<List<T>>() {
			@SuppressWarnings("unchecked")
			public List<T> get() {
				try {
					return (List<T>) handler.getCollected();
				} catch (InterruptedException exc) {
					Thread.currentThread().interrupt();
					throw new ChannelException(exc);
				}
			}
		});
	}
	
	static public <T> void pipeBuffered(final OutputChannel<? extends T> out, InputChannel<? super T> in, final int capacity) {
		final Object terminator = new Object();
		final BlockingQueue<Object> queue = new ArrayBlockingQueue<Object>(capacity);
		out.addHandler(new OutputDataHandler<T>() {
			public void startPosting() {
			}
			public void postOutputObject(T object) {
				try {
					queue.put(object);
				} catch (InterruptedException exc) {
					Thread.currentThread().interrupt();
					throw new ChannelException(exc);
				}
			}
			public void endPosting() {
				try {
					queue.put(terminator);
				} catch (InterruptedException exc) {
					Thread.currentThread().interrupt();
					throw new ChannelException(exc);
				}
			}
		});
		in.setProvider(new InputDataProvider<T>() {
			SingleReference<T> next = null;
			public boolean hasNext() {
				if (next==null) { 
					next = new SingleReference<T>(findNext());
				}
				return next.r!=terminator;
			}
			@SuppressWarnings("unchecked")
			private T findNext() {
				try {
					return (T) queue.take();
				} catch (InterruptedException exc) {
					throw new ChannelException(exc);
				}
			}
			@SuppressWarnings("unchecked")
			public T next() {
				if (next==null) { 
					next = new SingleReference<T>(findNext());
				}
				if (next.r==terminator) {
					throw new NoSuchElementException();
				}
				T result = (T) next.r;
				next.r = findNext();
				return result;
			}
			public void done() {
			}
		});
	}

}
