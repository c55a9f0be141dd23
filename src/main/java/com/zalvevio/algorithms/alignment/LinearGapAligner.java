package com.zalvevio.algorithms.alignment;

/**
 * This class implements a linear gap algorithm. A gap transition
 * and a same-state transition each get a fixed score.
 */
public class LinearGapAligner extends AbstractDpAligner
{
protected int gapScore, mismatchScore;
/**
 * Constructor.
 */
public LinearGapAligner(ProfileSource input, int gap, int mismatch) {
    super(input);
    gapScore   = gap;
    mismatchScore = mismatch; 
}
/**
 * Returns the <code>ProfileSource</code> object associated with the 
 * alignment
 */
@Override
public ProfileSource getInput()
{
	return input;
}

/**
 * Transitions into state 0 score 0, changing state scores the gapScore and
 * staying in a state scores the mismatchScore.
 *
  * @param  row		1st sequence index
  * @param  col		2nd sequence index
  * @param  origState	1st node state
  * @param  destState 	current node state
  *
  * @return integer score for the transition in the given cell
  */
@Override
protected int getScore(int row, int col, int origState, int destState)
{
	if ( destState == 0 ) return 0;
	if ( origState != destState) return gapScore;
	else return mismatchScore;
}
/**
 * Return specific method - a simple one here
 */
@Override
protected int
allocateMatrix(int state)
{
	return state;
}
/**
 * Returns the state-array width used by this class. Overrides 
 * <code>getWidth</code> implemented in the <code>LinearSpaceAligner</code> class.
 *
 * @return the matrix width (which is set to 3 in this class).
 */
@Override
protected int getWidth()
{
	return 3;
}

}
