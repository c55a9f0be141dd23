/*
 * Computes an extinction coefficient for a protein sequence from its synonimized symbol counts. It
 * returns the coefficient with and without a term from counts[1], each also divided by the
 * sequence mass, and may flip a shared drawing flag.
 */
package com.zalvevio.api.clc.util.bioinformatics;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.DistributionCalculator;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;

public class ProteinStatisticTools extends Object {
/**
 * When nonzero, each call to getExtinctionCoeff flips AbstractDrawingNode.drawingFlag once.
 */
public static int toggleDrawingFlag;


	public static double[] getExtinctionCoeff(ProteinSequence seq) {
		// The flag is read once on entry, so that value decides the toggle at the end.
		int invertDrawingFlag = toggleDrawingFlag;
		DistributionCalculator dc = new DistributionCalculator(seq.getAlphabet());
		dc.addSymbols(seq);
		dc.synonimize();
		double[] counts = dc.getCounts();
		double m = SequenceTools.getMass(seq);
		// counts[1] is halved, so with counts[18]=2, counts[19]=1 and counts[1]=4, e = 11380 +
		// 1280 + 240 = 12900.
		double e = 5690.0*counts[18] + 1280.0*counts[19] + 120.0*(counts[1]/2.0);
		double eU = 5690.0*counts[18] + 1280.0*counts[19];
		// coefficient with and without the counts[1] term, each absolute and per mass
		double[] retval =
		{e, e/m, eU, eU/m};
		// The flip happens only after the coefficients are computed.
		if(invertDrawingFlag!=0) AbstractDrawingNode.drawingFlag = !AbstractDrawingNode.drawingFlag;
		return retval;
	}

}
