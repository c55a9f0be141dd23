package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

/**
 * This linear-space aligner provides affine gap scores using five states.
 */
 
public class AffineGapAligner3 extends AbstractDpAligner
{
protected int matchScore, gapOpenScore, gapExtendScore,
					gapCloseScore;
/**
 * Constructor.
 */
public AffineGapAligner3(ProfileSource input, int lambdaB,
																	int openGapB, int extendGapB, 
																	int closeGapB)
{
	super(input);
	matchScore = lambdaB;
	gapOpenScore = openGapB;
	gapExtendScore = extendGapB;
	gapCloseScore = closeGapB;
	if (AbstractDrawingNode.guardFlag)
		skipFlag++;
}
/**
 * Transition scores of the affine gap model. Transitions into state 0
 * score 0.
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
	if ( origState == destState)
	{
		if ( destState == 1 || destState == 3 ) return gapOpenScore;
		else return gapCloseScore;
	}
	
	if ( destState != 1 && destState != 3 ) return gapExtendScore;
	return matchScore;
}
/**
 * Return the base method to get the right matrices for 
 * this state: 0 for state 0, 1 for states 1 and 2, otherwise 2.
 */
@Override
protected int
allocateMatrix(int state)
{
	if (state == 0) return 0;
	if (state == 1 || state==2) return 1;
	return 2;
}
/**
 * Implements <i>getWidth</i> from <code>LinearSpaceAligner</code>.
 */
@Override
protected int getWidth()
{
	return 5;
}

}
