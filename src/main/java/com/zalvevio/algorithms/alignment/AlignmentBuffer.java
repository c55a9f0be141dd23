/*
 * Declares a buffer that takes a Countable and values, fills a range or a row, and returns start,
 * end and score arrays.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.persistence.PersistenceException;

public interface AlignmentBuffer 
{
	void setCounter(Countable counter) throws PersistenceException;
	
	void setValues(Object[] values);

	void fillRange(int max, int offset, int bits) throws PersistenceException;
	
	void fillRow(int max, int offset) throws PersistenceException;
	
	int[] getStarts();
	
	int[] getEnds();
	
	int[] getScores();
	
	Object[] getValues();
}
