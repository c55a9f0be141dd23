package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.process.Activity;

/**
 * A consumer of matches for building a match list
 */
public interface MatchListBuilder extends MatchConsumer {

	public MatchList finish(final Activity p) throws InterruptedException;

	/**
	 * Finish the match list.
	 * <p>Note that this performs the activity of create the
	 * new match list as well as adding all the materialSet data
	 * to the target.</p>
	 * <p>At this point the target has been synchronized with
	 * the new match list, and one can add the materialSet to
	 * {@code target}.</p>
	 * @param target the target
	 * @param p progress indicator
	 * @return the new match list
	 * @throws InterruptedException
	 */
	public MatchList finish(Target<ScatteredLocalAlignment> target, final Activity p) throws InterruptedException;
}
