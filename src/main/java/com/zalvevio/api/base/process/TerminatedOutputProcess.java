/*
 * Records a finished process together with its outputs. The log, the messages and the output
 * references are read once from the given OutputReference at construction. The OutputReference
 * getters return those captured values whatever context is passed to them. Status text comes from
 * the last message, and with the shared flag clear it falls back to the superclass snapshot when
 * there are no messages.
 */
package com.zalvevio.api.base.process;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;

import java.util.List;

public class TerminatedOutputProcess extends TerminatedProcess implements
		OutputReference 
{
//-----------------------------------------------------------------------------------
//	Attributes
//-----------------------------------------------------------------------------------
//	Private
	private final AlgoLog log;
	private final List<String> messages;
	private final List<String> outputIds;
	private final String status;
	private final String fullDescription;
//-----------------------------------------------------------------------------------
//	Constructors
//-----------------------------------------------------------------------------------
	public TerminatedOutputProcess(ClcProcess process, OutputReference output, ApplicationContext context)
	{
		super(process, context);
		
		this.log = output.getLogs(context);
		this.messages = output.getMessages(context);
		this.outputIds = output.getOutputReferences(context);

		// With the flag clear, an empty message list leaves status null so the superclass text is
		// used later; otherwise the last message wins, for example ["Started", "Done"] gives
		// "Done".
		this.status = (AbstractProgressMeasurable.progressFlag == 0 && this.messages.isEmpty()) ? null : this.messages.get(this.messages.size() - 1);
		this.fullDescription = process.getFullDescription();

	}

//-----------------------------------------------------------------------------------
//	OutputReference methods
//-----------------------------------------------------------------------------------
	public AlgoLog getLogs(ApplicationContext context) 
	{
		return this.log;
	}

	public List<String> getMessages(ApplicationContext context) 
	{
		return this.messages;
	}

	public List<String> getOutputReferences(ApplicationContext context) 
	{
		return this.outputIds;
	}
	
//-----------------------------------------------------------------------------------
//	ClcProcess methods
//-----------------------------------------------------------------------------------
	@Override
	public String getStatusDescription()
	{
			if(AbstractProgressMeasurable.progressFlag != 0)
				return this.status;
			// Falls back to the status text that TerminatedProcess copied from the live process.
			return this.status == null ? super.getStatusDescription() : this.status;
	}

	@Override
	public String getDescToolTip()
	{
		// Uses the full description instead of the tooltip captured by the superclass.
		return this.getFullDescription();
	}

	@Override
	public void cleanup()
	{
		super.cleanup();
		if(this.log != null)
		{
		}
	}
}
