package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectComponent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.lazycontainer.DefaultIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoListBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Class for static methods returning ready-made OutputDataHandler objects, for example one that simply collects all output objects. 
 */
public class OutputDataHandlers {
	
	private OutputDataHandlers(){
		// empty
	}
	
	public static <T> CollectingOutputDataHandler<T, T> createSingletonCollector(){
			return new CollectingOutputDataHandler<T, T>(){
				private final CountDownLatch doneLatch = new CountDownLatch(1);
				private T t;
				@Override
				public void startPosting() {
					// empty
				}
				@Override
				public void postOutputObject(T object) {
					if (t != null){
						// Only the first posted object is kept
						return;
					}
					t = object;
				}
				@Override
				public void endPosting() {
					doneLatch.countDown();
				}
				@Override
				public T getCollected() throws InterruptedException {
					doneLatch.await();
					return t;
				}
				@Override
				public void cleanup() {
					t = null;
				}
			};
	}
	
	
	/**
	 * Create a ready-made handler that just collects the output objects in a list.
	 */
	public static <T> CollectingOutputDataHandler<T, List<T>> createListCollector(){
		return new CollectingOutputDataHandler<T, List<T>>(){
			private List<T> list = new ArrayList<T>();
			private CountDownLatch doneLatch = new CountDownLatch(1);
			@Override
			public void startPosting() {
				// empty
			}
			@Override
			public void postOutputObject(T o) {
				list.add(o);
			}
			@Override
			public void endPosting() {
				doneLatch.countDown();
			}
			@Override
			public List<T> getCollected() throws InterruptedException {
				doneLatch.await();
				return list;
			}
			@Override
			public void cleanup() {
				// Cleanup list:
				list.clear();
				list = null;
			}
		};
		
	}
	
	private static final String message = "";
	
	/**
	 * Create a ready-made handler that just collects the output objects in an IoList.
	 */
	public static <T> CollectingOutputDataHandler<T, IoList<T>> createIoListCollector(final Class<T> c, final int blockSize){
		if ( ClcObjectComponent.class.isAssignableFrom(c)){
			throw new IllegalArgumentException(message);
		}
		return new CollectingOutputDataHandler<T, IoList<T>>(){
			private IoListBuffer<T> list = new IoListBuffer<T>(new DefaultIoList<T>(blockSize));
			private final CountDownLatch doneLatch = new CountDownLatch(1);
			@Override
			public void startPosting() {
				// empty
			}
			@Override
			public void postOutputObject(T o) {
				list.add(o);
			}
			@Override
			public void endPosting() {
				list.flush();
				doneLatch.countDown();
			}
			@Override
			public IoList<T> getCollected() throws InterruptedException {
				doneLatch.await();
				return list.flush().getList();
			}
			@Override
			public void cleanup() {
				if (list == null){
					return;
				}
				list.getList().clear();
				list = null;
			}
		};
		
	}
	
	/**
	 * Create a ready-made handler that collects the output 'sequences' into a SequenceList.
	 * The algorithm does not need to output a real list, so the base interface 'BasicSequence' is used
	 * by the algorithm.
	 */
	public static CollectingOutputDataHandler<BasicSequence, SequenceList> createSequenceCollector(){
		return new CollectingOutputDataHandler<BasicSequence, SequenceList>(){
			private SequenceListBuilder builder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();
			private final CountDownLatch doneLatch = new CountDownLatch(1);
			@Override
			public void startPosting() {
				// empty
			}
			@Override
			public void postOutputObject(BasicSequence sequence) {
				builder.addSequence(sequence);
			}
			@Override
			public void endPosting() {
				doneLatch.countDown();
			}
			@Override
			public SequenceList getCollected() throws InterruptedException {
				doneLatch.await();
				SequenceList l;
				if( builder.getSequenceCount() == 0 ){
					builder.cleanup();
					l = null;
				}else{
					l = builder.finish();
				}
				builder = null;
				return l;
			}
			@Override
			public void cleanup() {
				if (builder == null){
					return;
				}
				// Clean up builder, but not the results
				builder.cleanup();
				builder = null;
			}
		};
	}
	
	
	/**
	 * Create a ready-made handler that cleans up output objects
	 */
	@SuppressWarnings("unchecked")
	public static <T,C> CollectingOutputDataHandler<T,C> createDisposingCollector(){
		return new CollectingOutputDataHandler<T, C>(){

			private final CountDownLatch doneLatch = new CountDownLatch(1);
			@Override
			public void startPosting() {
				// empty
			}
			
			@Override
			public void postOutputObject(T object) {
				if(object instanceof ClcObject){
					ClcObject obj = (ClcObject) object;
					obj.increaseUsage();
					obj.decreaseUsage();
				}else if( object instanceof Cleanupable ){
					Cleanupable c = (Cleanupable) object;
					c.cleanup();
				}
			}

			@Override
			public void endPosting() {
				doneLatch.countDown();
			}
			@Override
			public C getCollected() throws InterruptedException {
				return null;
			}
			@Override
			public void cleanup() {
				// Nothing to cleanup
			}
		};
	}
	
	
}
