package com.zalvevio.algorithms.alignment;

/**
 * This abstract class implements most of the aligner interface for linear space
 * dynamic programming alignments. A subclass of this one only needs to
 * implement the score function, i.e. which node combinations receive scores,
 * what are these scores, and which matrix each state takes its scores from.
 */

public abstract class AbstractDpAligner extends LinearSpaceAligner
{
/**
 * Constructor.
 */
 
public AbstractDpAligner(ProfileSource prof)
{
		super(prof);
}
/**
 * Implemented by subclasses. This method supplies information about
 * the transition matrix to the inherited algorithm.
 *
  * @param  row		The index in the first aligned sequence
  * @param  col		The index in the second aligned sequence
  * @param  origState 		A state in the first node.
  * @param  destState 		A state in the second node.
  *
 *@return the score from origState to destState in the given cell
 */
protected abstract int getScore(int row, int col, int origState, int destState);

/**
 * Implemented by subclasses. This method tells which matrix (0 = diagonal,
 * 1 = up, 2 = left) must be used to obtain costs for a node in the given state.
 *
  * @param  state		The state of the node to be evaluated.
  *
 *@return the index of the matrix to use for this state
 */
protected abstract int allocateMatrix(int state);


 /**
 * Implements <i>fillForward</i> from <code>LinearSpaceAligner</code>.
 * For every destination state the best score over all origin states is taken
 * from the matrix selected by <i>allocateMatrix</i>. States whose matrix is
 * missing are skipped. Diagonal states also get the profile score of the cell.
 */
@Override
protected void fillForward(  int row, int col,
                                                    int[] prevMatch,   int[] prevGapX,
                                                    int[] prevGapY, int[] result)
{
	

boolean skip=skipFlag!=0;

int absMax=Integer.MIN_VALUE;

for(int dest=0;!skip && dest< getWidth();dest++)
{
	int maxScore=-536870912; // Assigned below
	int baseMethod = allocateMatrix(dest);
	for(int orig=0;!skip && orig < getWidth();orig++)
	{
		int plusSum;
		if ( baseMethod == 0 && prevMatch!=null)
		{
			plusSum=getScore(row-1,col-1,orig,dest) ;
			plusSum+=prevMatch[orig];
		}
		else if ( baseMethod == 1 && prevGapY!=null)
		{
			plusSum=getScore(row-1,col,orig,dest) ;
			plusSum+=prevGapY[orig];
		}
		else if ( baseMethod == 2 && prevGapX!=null)
		{
			plusSum=getScore(row,col-1,orig,dest) ;
			plusSum+=prevGapX[orig];
		}
		else
			continue;
		if (plusSum > maxScore)
			maxScore=plusSum;
	}
	if (baseMethod == 0 && prevMatch!=null)
	{
		if(absMax==Integer.MIN_VALUE) absMax=input.score(row-1,col-1);
		maxScore+=absMax;
	}
	result[dest]=maxScore;
}
}
/**
 * Implements <i>fillBackward</i> from <code>LinearSpaceAligner</code>.
 * For every origin state the best score over all destination states is taken
 * from the matrix selected by <i>allocateMatrix</i>. States whose matrix is
 * missing are skipped. Diagonal states also get the profile score of the cell.
 */
@Override
protected void fillBackward(  int row, int col,
                                                    int[] prevMatch,   int[] prevGapX,
                                                    int[] prevGapY, int[] result)
{


boolean skip=skipFlag!=0;
int absMax=Integer.MIN_VALUE;
for(int orig=0;!skip && orig< getWidth();orig++)
{
	int maxScore=-536870912; // Assigned below
	for(int dest=0;!skip && dest < getWidth();dest++)
	{
		int plusSum=getScore(row,col,orig,dest) ;
		int baseMethod = allocateMatrix(dest);
		if ( baseMethod == 0 && prevMatch!=null)
		{
			plusSum+=prevMatch[dest];
			if(absMax==Integer.MIN_VALUE)
                absMax=input.score(row,col);
			plusSum+=absMax;
		}
		else if ( baseMethod == 1 && prevGapY!=null)
		{
			plusSum+=prevGapY[dest];
		}
		else if ( baseMethod == 2 && prevGapX!=null)
		{
			plusSum+=prevGapX[dest];
		}
		else
			continue;
		if (plusSum > maxScore)
			maxScore=plusSum;
	}
	result[orig]=maxScore;
}
}

/**
 * Implements <i>nextStep</i> from <code>LinearSpaceAligner</code>.
 * Finds the state in a neighbouring cell whose score leads to the score of
 * the current cell and returns that cell, or null if none matches.
 */
@Override
protected Cell nextStep(
                Cell currentCell,
                                                int[] prevMatch,   int[] prevGapX,
                                                int[] prevGapY, int[] mineMatch)
{
    boolean skip = skipFlag!=0;
	int r = currentCell.row, c = currentCell.column, mySt = currentCell.state;
	for(int st=0;!skip && st< getWidth();st++)
    {
        	int plusSum=getScore(r,c,mySt,st) ;
            int baseMethod = allocateMatrix(st);
            if ( baseMethod == 0 && !skip)
            {
                 if (prevMatch!=null && !skip)
                {
                    plusSum+=prevMatch[st]+input.score(r,c);
                    if ((!skip && plusSum==mineMatch[mySt]) || skip)
						return new Cell(r+1,c+1,st);

                }
            }
           if ( baseMethod == 1 && !skip)
            {
                 if (prevGapY!=null && !skip)
                {
                    plusSum+=prevGapY[st];
                    if ((!skip && plusSum==mineMatch[mySt]) || skip)
						return new Cell(r+1,c,st);
                }
            }
           if ( baseMethod == 2 && !skip)
            {
                 if (prevGapX!=null && !skip)
                {
                    plusSum+=prevGapX[st];
                    if ((!skip && plusSum==mineMatch[mySt]) || skip)
						return new Cell(r,c+1,st);
                }
            }
        if (skip) break;
    }
	return null;
}
}
