package com.zalvevio.algorithms.alignment;

/**
* This interface is used for modular alignment algorithms and is implemented
* by helper classes used with such algorithms. The interface describes
* cells and the scores to associate with the different types of transitions.
*/
public interface ScoringModel extends AlignmentAlgorithm2
{
/**
  * Calculate the score of a transition in a given cell and a given
  * state.
  *
  * @param  row		1st sequence index
  * @param  col		2nd sequence index
  * @param  origState	1st node state
  * @param  destState 	current node state
  *
  * @return integer score for the transition in the given cell
  */
public int getScore(int row, int col, int origState, int destState);
  /**
  * Variant of <code>getScore</code> used for gap transitions.
  */
public int getGapScore(int row, int col, int origState, int destState);
/**
* Returns number of rows for aligner
*/
public int getRowCount();
/**
* Returns number of states for aligner
*/
public int getStateCount();
}
