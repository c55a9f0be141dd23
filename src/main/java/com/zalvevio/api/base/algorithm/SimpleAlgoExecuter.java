/*
 * Runs one algorithm synchronously on the calling thread and keeps its output objects, status
 * entries, messages and caught exceptions for the getters, which report the latest execute call
 * and must follow one.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Just run an algorithm and collect the result
 */
public final class SimpleAlgoExecuter {

	private CollectingOutputHandler outputHandler;
	private ArrayList<Exception> exceptions;

	public SimpleAlgoExecuter(){
		// empty
	}
	
	public void execute(Algo algo, AlgoParameters parameters, List<? extends ClcObject> input, Activity activity) throws InterruptedException{
		algo.setParameters(parameters);
		if( activity == null ){
			// Without an activity, a fresh ProgressMeasurer is used, so callers may pass null.
			activity = new ProgressMeasurer();
		}
		algo.setProgressMeasurer(activity);
		algo.setInputObjectsIteratorProvider(AlgoTools.getIteratorProvider(input));
		outputHandler = new CollectingOutputHandler();
		exceptions = new ArrayList<Exception>();
		// Exceptions from the run are appended to the list instead of thrown; each execute
		// replaces the handler and list from any earlier run.
		AlgoExecutor.executeNoMultiThreading(algo, outputHandler, null, exceptions, AlgoTools.getImediateExecutor() );
	}
	
	public void executeAndThrowExceptions(Algo algo, AlgoParameters parameters, List<? extends ClcObject> input, Activity activity) throws Exception {
		execute(algo, parameters, input, activity);
		if( !exceptions.isEmpty() ){
			// Only the first collected exception is rethrown; the rest stay available from
			// getExceptions.
			throw exceptions.get(0);
		}
	}
	
	public List<Exception> getExceptions(){
		return exceptions;
	}
	
	public List<String> getStatus(){
		return outputHandler.getLogEntries();
	}
	
	public List<String> getMessages(){
		return outputHandler.getMessages();
	}
	
	public List<? extends ClcObject> getOutputObjects(){
		return outputHandler.getOutputObjects();
	}
	
	
}
