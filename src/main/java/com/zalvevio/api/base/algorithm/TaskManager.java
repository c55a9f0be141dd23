/*
 * Runs a list of callables on a fixed thread pool, spacing submissions at least delay milliseconds
 * apart and keeping at most numberOfThreads tasks outstanding. Results and task exceptions go to
 * the ResultHandler in completion order, not list order, and progress is reported on the activity.
 * An interrupt during submission or sleeping shuts the pool down at once and is rethrown;
 * otherwise the pool is shut down after all results are taken.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.process.Activity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskManager {
	
	public static <T> void runInParallelWithDelay( int numberOfThreads, long delay, List<Callable<T>> tasks, ResultHandler<T> resultHandler, Activity activity ) throws InterruptedException, OutOfMemoryError{
		ExecutorService pool = null;
		try{
			pool = Executors.newFixedThreadPool(numberOfThreads);
			ExecutorCompletionService<T> completionService = new ExecutorCompletionService<T>(pool);
			int n = tasks.size();
			// When every task fits in the pool, all are submitted first and then collected.
			if( n <= numberOfThreads ){
				for( int i = 0 ; i < n ; i++ ){
					activity.checkStop();
					completionService.submit(tasks.get(i));
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						throw e;
					}
				}
				for( int i = 0 ; i < n ; i++){
					activity.checkStop();
					// Wait for results here
					try{
						Future<T> future = completionService.take();
						T t = future.get();
						resultHandler.handleResult(t);
					}catch(InterruptedException e){
						resultHandler.handleException(e);
					}catch( ExecutionException e ){
						// The task's own exception is unwrapped from the ExecutionException before
						// being handed on.
						resultHandler.handleException((Exception) e.getCause());
					}
					activity.setProgress((i+1.0)/n);
				}
			}else{
				long t0 = System.currentTimeMillis();
				for( int i = 0 ; i < numberOfThreads ; i++ ){
					activity.checkStop();
					completionService.submit(tasks.get(i));
					t0 = System.currentTimeMillis();
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						throw e;
					}
				}
				// Weights of the two phases :
				double w1 = n- (double) numberOfThreads;
				double w2 = n;
				Activity a1 = activity.getChildActivity(w1/w2);
				Activity a2 = activity.getChildActivity(numberOfThreads/w2);
				for( int i = numberOfThreads; i < n ; i++ ){
					activity.checkStop();
					// Wait for results here
					try{
						Future<T> future = completionService.take();
						T t = future.get();
						resultHandler.handleResult(t);
					}catch(InterruptedException e){
						resultHandler.handleException(e);
					}catch( ExecutionException e ){
						resultHandler.handleException((Exception) e.getCause());
					}
					a1.setProgress((i+1-numberOfThreads)/w1);
					// Wait at least 'delay' ms before inserting this thread
					long t1 = System.currentTimeMillis();
					// Time since the last submission; with delay 1000 and dt 300 the loop sleeps
					// 700 ms, then submits task i into the slot just freed.
					long dt = t1-t0;
					try {
						if( dt < delay ){
							Thread.sleep(delay - dt);
						}
					} catch (InterruptedException e) {
						throw e;
					}
					completionService.submit(tasks.get(i));
					t0 = System.currentTimeMillis();
				}
				// The last numberOfThreads tasks are still running; i counts from n -
				// numberOfThreads, so a2 goes from 1/numberOfThreads up to 1.
				for( int i = n - numberOfThreads; i  < n; i ++ ){
					activity.checkStop();
					// Wait for rest of results here
					try{
						Future<T> future = completionService.take();
						T t = future.get();
						resultHandler.handleResult(t);
					}catch(InterruptedException e){
						resultHandler.handleException(e);
					}catch( ExecutionException e ){
						resultHandler.handleException((Exception) e.getCause());
					}
					a2.setProgress((i + 1.0 - n + numberOfThreads)/numberOfThreads);
				}
			}
		}catch(InterruptedException e){
			// shutdownNow interrupts running tasks before the interrupt is passed on; the finally
			// block then calls shutdown as well.
			if( pool != null ){
				pool.shutdownNow();
			}
			throw e;
		}finally{
			// Release the worker threads once all results have been taken
			if( pool != null ){
				pool.shutdown();
			}
		}
	}

	public static interface ResultHandler<T>{
		public void handleResult(T result);
		public void handleException(Exception exception);
	}
}
