/*
 * Runs a process body built by a subclass while tracking its progress, status text and stop and
 * suspend state through one measurer that the process keeps for its whole life. run() first runs
 * the base process logic, then builds the body with createRunnable and runs it with that measurer,
 * then stops the process. Stop, suspend and resume requests go through the base class and then to
 * the measurer, so the running body can see them. Progress comes from the measurer as a fraction
 * and is reported as a whole percentage.
 */
package com.zalvevio.api.base.process;

import com.zalvevio.api.base.session.ApplicationContext;

public abstract class ProgressMeasurableProcess extends ClcProcess 

{
//-----------------------------------------------------------------------------------
//  Attributes
//-----------------------------------------------------------------------------------
//	Private
	private final Activity progressMeasurer = new ProgressMeasurer();

//-----------------------------------------------------------------------------------
//	Constructors
//-----------------------------------------------------------------------------------
//	Public
	public ProgressMeasurableProcess(ApplicationContext context)
	{
		super(context);

	}

	/**
	 * Subclasses build the work here; the body should report progress and status and poll for stop
	 * requests through the given measurer, because run() calls this once and runs the result on
	 * the calling thread.
	 */
	protected abstract Runnable createRunnable(Activity progressMeasurer);

//-----------------------------------------------------------------------------------
//	Analysis process methods
//-----------------------------------------------------------------------------------
	@Override
	public final int getProgress() 
	{
		boolean indeterminate;
		
		// The measurer yields a fraction where NaN marks indeterminate progress; with the flag
		// clear, 0.375 reports 37 and NaN reports -1.
		double progress = this.progressMeasurer.getProgress();
		
		indeterminate = Double.isNaN(progress);

		//	With the shared flag set, only the NaN state is reported (1 or 0)
		if(AbstractProgressMeasurable.progressFlag != 0)
			return indeterminate ? 1 : 0;

		return indeterminate == false ? ((int) (progress * 100)) : -1;
	}

	@Override
	public boolean isStoppable() 
	{
		return true;
	}

	@Override
	public boolean isSuspendable() 
	{
		return true;
	}
	
	@Override
	public final String getStatusDescription() 
	{
		return this.progressMeasurer.getCurrentActivity();
	}

	@Override
	public final void doStop() 
	{
		super.doStop();
		// Base stop runs first, then the measurer is told to stop, so a body that polls shouldStop
		// or checkStop can end its work.
		this.progressMeasurer.stopProcess();
	}

	@Override
	public final void doResume() 
	{
		super.doResume();
		this.progressMeasurer.setSuspended(false);
	}

	@Override
	public final void doSuspend() 
	{
		super.doSuspend();
		this.progressMeasurer.setSuspended(true);
	}
	
	@Override
	public final void run()
	{
		super.run();
		// The body gets the same measurer that getProgress and getStatusDescription read, so what
		// the body sets is what callers see.
		this.createRunnable(this.progressMeasurer).run();
		// Marks the process stopped once the body has returned.
		this.doStop();
	}

}
