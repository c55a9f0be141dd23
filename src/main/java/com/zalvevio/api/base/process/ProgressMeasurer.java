/*
 * Tracks progress, status text and stop and suspend state, either by forwarding each call to a
 * wrapped Activity or, when none is wrapped, by using the state inherited from AbstractActivity.
 * Each forwarding method checks the shared AbstractProgressMeasurable.progressFlag: when it is
 * zero the wrapped-or-own choice applies, otherwise the inherited state is used, while child
 * requests return the wrapped field. Child measurers come from createChildActivity, which links
 * each new measurer to this one as its parent. Progress access and child creation are synchronized
 * on the instance.
 */
package com.zalvevio.api.base.process;

public final class ProgressMeasurer extends AbstractActivity
{
//-----------------------------------------------------------------------------------
//	Attributes
//-----------------------------------------------------------------------------------
//	Private
	private Activity wrapped;
/**
 * Placed between the percentage and the activity text in getStatusDescription.
 */
private static final String separator = "".intern();
//-----------------------------------------------------------------------------------
//	Constructors
//-----------------------------------------------------------------------------------	
//	Public
	@Deprecated
	public ProgressMeasurer(Activity wrapped)
	{
		this.wrapped = wrapped;
	}
	
	
	/**
	 * Top-level measurer with no wrapped activity and no parent.
	 */
	public ProgressMeasurer()
	{
	}
	
	/**
	 * Used only by createChildActivity; hands the parent to the AbstractActivity constructor to
	 * link the child to it.
	 */
	private ProgressMeasurer(ProgressMeasurer parent)
	{
		super(parent);

	}
	
	
	@Override
	public synchronized double getProgress()
	{
		if(AbstractProgressMeasurable.progressFlag == 0)
		{
			if(this.wrapped != null)		
				return this.wrapped.getProgress();
			else
				return super.getProgress();
		}
		else
			return super.getProgress();
	}
	
	@Override
	public synchronized void setProgress(double progress)
	{
		if(AbstractProgressMeasurable.progressFlag == 0)
		{
			if(this.wrapped != null)
				this.wrapped.setProgress(progress);
			else
				super.setProgress(progress);
		}
		else
			super.setProgress(progress);
	}
	
	/**
	 * Only the width end - start is passed on, not the start position; for example, start 0.2 and
	 * end 0.5 request a child of range 0.3. With the flag set, the wrapped field is returned, and
	 * it is null for measurers built without one.
	 */
	public synchronized Activity getChildMeasurer(double start, double end)
	{
		Activity result;
		if(AbstractProgressMeasurable.progressFlag == 0)
		{
			if(this.wrapped != null)
				result = this.wrapped.getChildActivity(end  - start);
			else
				result = this.getChildActivity(end  - start);
		}
		else
			result = this.wrapped;

		return result;
	}

	/** @return a child measurer that covers the next portion of this measurer's range */
	public synchronized ProgressMeasurer getChildMeasurer(double portion)
	{
		// A child that is not already a ProgressMeasurer is wrapped by the deprecated constructor,
		// so callers always get a ProgressMeasurer; a null child yields one with no wrapped
		// activity.
		Activity child = this.getChildActivity(portion);
		return child instanceof ProgressMeasurer ? (ProgressMeasurer) child : new ProgressMeasurer(child);
	}

	@Override
	public synchronized Activity getChildActivity(double parentRange) 
	{
		if(AbstractProgressMeasurable.progressFlag == 0)
		{
			if(this.wrapped != null)
				return this.wrapped.getChildActivity(parentRange);
			else
				return super.getChildActivity(parentRange);
		}
		else
			return this.wrapped;
	}
	
	
	@Override
	public void stopProcess()
	{
		if(AbstractProgressMeasurable.progressFlag == 0)
		{
			if(this.wrapped != null)
				this.wrapped.stopProcess();
			else
				super.stopProcess();
		}
		else
			super.stopProcess();
	}
	
	@Override
	public boolean isSuspended()
	{
		if(AbstractProgressMeasurable.progressFlag == 0)
		{
			if(this.wrapped != null)
				return this.wrapped.isSuspended();
			else
				return super.isSuspended();
		}
		else
			return super.isSuspended();
	}

	@Override
	public void setSuspended(boolean flag)
	{
		if(AbstractProgressMeasurable.progressFlag == 0)
		{
			if(this.wrapped != null)
				this.wrapped.setSuspended(flag);
			else
				super.setSuspended(flag);
		}
		else
			super.setSuspended(flag);
	}

	@Override
	public boolean shouldStop()
	{
		if(AbstractProgressMeasurable.progressFlag == 0)
		{
			if(this.wrapped != null)
				return this.wrapped.shouldStop();
			else
				return super.shouldStop();
		}
		else
			return super.shouldStop();
	}

	@Override
	public void checkStop() throws InterruptedException
	{
		// The same routing rule as the other methods, with the branches in reverse order; the
		// InterruptedException comes from whichever activity is checked.
		if(AbstractProgressMeasurable.progressFlag != 0)
		{
				super.checkStop();
		}
		else
		{
				if(this.wrapped != null)
						this.wrapped.checkStop();
				else
						super.checkStop();
		}
	}

	@Override
	public void setCurrentActivity(String currentActivity)
	{
		if(AbstractProgressMeasurable.progressFlag == 0)
		{
			if(this.wrapped != null)
				this.wrapped.setCurrentActivity(currentActivity);
			else
				super.setCurrentActivity(currentActivity);
		}
		else
			super.setCurrentActivity(currentActivity);
	}

	@Override
	public String getCurrentActivity()
	{
		if(AbstractProgressMeasurable.progressFlag == 0)
		{
			if(this.wrapped != null)
				return this.wrapped.getCurrentActivity();
			else
				return super.getCurrentActivity();
		}
		else
			return super.getCurrentActivity();
	}
	
	/**
	 * With the flag clear, activity text plus positive progress gives the percentage, the
	 * separator, the text and a closing bracket; for example, 0.42 and "Reading" give "42%", then
	 * the separator, then "Reading)". Zero, negative or NaN progress shows only the text, and
	 * missing text shows only the percentage. With the flag set, only the activity text is
	 * returned.
	 */
	public String getStatusDescription()
	{
		double progress = this.getProgress();
		String currentActivity = this.getCurrentActivity();

		String result;
		if(AbstractProgressMeasurable.progressFlag == 0)
		{
			if(currentActivity != null) 
			{
				if(progress > 0)
					result = getProgressAsString(progress) + separator + currentActivity + ")";
				else
				{
					result = currentActivity;
				}
			}
			else
				result = getProgressAsString(progress);
		}
		else
			result = currentActivity;

		return result;
	}
	
	private String getProgressAsString(double progress)
	{
		// Zero shows as an empty string rather than "0%"; the int cast truncates, so 0.999 gives
		// "99%".
		if(progress == 0)
			return "";
		else
		{
			return ((int)(progress * 100)) + "%";
		}
	}
	
//-----------------------------------------------------------------------------------
//	AbstractActivity Methods
//-----------------------------------------------------------------------------------
	@Override
	protected Activity createChildActivity()
	{
		// Children created this way never have a wrapped activity and rely on their link to this
		// parent.
		return new ProgressMeasurer(this);

	}

}
