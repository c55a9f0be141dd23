package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import java.util.concurrent.Executor;

/**
 * An <code>Executor</code> which executes the tasks synchronously in the thread in which it is
 * called. 
 * @see Executor
 */
public class SynchronousExecutor implements Executor {
	/** A statically available instance of <code>SynchronousExecutor</code> */
	public static final Executor INSTANCE = new SynchronousExecutor();
	
	private SynchronousExecutor() {}
	
	
	@Override
	public void execute(Runnable command) {
		command.run();
	}

}
