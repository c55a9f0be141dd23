/*
 * Stands in for a process that has ended. The constructor copies the icon, description, tooltip,
 * status text and start time from the live process. The overrides then report the process as done,
 * at full progress, and neither stoppable, suspendable nor suspended.
 */
package com.zalvevio.api.base.process;

import com.zalvevio.api.base.session.ApplicationContext;

public class TerminatedProcess extends ClcProcess
{
//-----------------------------------------------------------------------------------
//	Attributes
//-----------------------------------------------------------------------------------
//	Private
	private String description;
	private String tooltip;
	private String throughPut;

//-----------------------------------------------------------------------------------
//	Constructors
//-----------------------------------------------------------------------------------
	public TerminatedProcess(ClcProcess process, ApplicationContext context)
	{
		super(context);
		
		this.setIcon(process.getIcon());
		this.description = process.getDescription();
		this.tooltip = process.getDescToolTip();
		// Read once at construction, so later changes on the live process are not reflected here.
		this.throughPut = process.getStatusDescription();
		this.setStartTime(process.getStartTime());
	}

//-----------------------------------------------------------------------------------
//	ClcProcess overrides
//-----------------------------------------------------------------------------------
	@Override
	public final int getProgress()
	{
		// Reports 100 however the original process ended.
		return 100;
	}
	
	@Override
	public String getDescription()
	{
		return this.description;
	}

	@Override
	public String getDescToolTip()
	{
		return this.tooltip;
	}

	
	@Override
	public boolean isStoppable() 
	{
		return false;
	}

	@Override
	public boolean isSuspendable() 
	{
		return false;
	}

	/**
	 * Does nothing here; TerminatedOutputProcess calls it through super before its own cleanup.
	 */
	public void cleanup() 
	{
	}
	
	@Override
	public final boolean isDone()
	{
		return true;
	}

	@Override
	public boolean isSuspended() 
	{
		return false;
	}

	@Override
	public String getStatusDescription() 
	{
		return this.throughPut;
	}
	
	
}
