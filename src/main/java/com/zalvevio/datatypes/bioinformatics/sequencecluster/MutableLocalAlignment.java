package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;

/**
 * A local alignment whose start positions and residue
 * positions can be changed.
 */
interface MutableLocalAlignment extends BasicLocalAlignment
	{
		/**
		 * Sets the main start position and returns an int.
		 */
		int setMainStartPosition( int p );
		
		int setMatchStartPosition( int p );
		
		/**
		 * Replaces the positions together with both residue arrays in one call.
		 */
		void replacePositions( int mainPos, int matchPos, boolean[] main, boolean[] match );
	}
