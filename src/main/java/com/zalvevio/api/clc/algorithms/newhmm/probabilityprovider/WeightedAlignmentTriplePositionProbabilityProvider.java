/*
 * Scores one three-column window of a weighted alignment against a triple frequency model. The
 * constructor caches the model's three-dimensional frequency table, and setDataObject must run
 * before any scoring so that the weighted data object and its alignment are available. For each
 * aligned sequence, the three residues become per-symbol distributions. These are combined with
 * the table to give that sequence's triple likelihood. The logarithms of these likelihoods,
 * weighted by sequence weight, are summed and exponentiated into a single probability.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.TripleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

public class WeightedAlignmentTriplePositionProbabilityProvider extends AbstractProbabilityProvider {

	/**
	 * Indexed as first, second and third symbol; its dimensions bound the three nested loops that
	 * sum each sequence's triple likelihood.
	 */
	private double[][][] frequency;

	private WeightedAlignmentDataObject wDataObject;

	private Alignment alignment;

	public WeightedAlignmentTriplePositionProbabilityProvider(TripleFrequencyModel model) {
		super(model);
		this.frequency = model.getFrequency();
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject) {
		super.setDataObject(dataObject);
		// Any other data object type fails this cast with a ClassCastException, after the
		// superclass has already stored it.
		this.wDataObject = (WeightedAlignmentDataObject) dataObject;
		this.alignment = wDataObject.getAlignment();
	}

	public int getLength() {
		// The window spans three alignment columns, so startIndex + 2 must be a valid column of
		// the alignment.
		return 3;
	}

	/**
	 * Combines the probabilities of the aligned sequences at the three columns from the given one
	 * in log space, each weighted by its sequence weight.
	 */
	public double calculateProbability(int startIndex) {
		double probability = 0D;
		double weightSum = 0D;
		double absoluteWeight = 0D;

		for (int i = 0; i < alignment.getSequenceCount(); i++) {
			byte symbolIndex = alignment.getResidueIndexAt(i, startIndex);
			double weight = wDataObject.getWeight(i);

			weightSum += weight;

			if (symbolIndex >= 0 && symbolIndex < frequency.length) {
				absoluteWeight += weight;
			}

			double[] distribution = AlphabetTools.getDistribution(alignment.getSequence(i).getAlphabet(), symbolIndex);
			double[] secondDistribution = AlphabetTools.getDistribution(alignment.getSequence(i).getAlphabet(), alignment.getResidueIndexAt(i, startIndex + 1));
			double[] thirdDistribution = AlphabetTools.getDistribution(alignment.getSequence(i).getAlphabet(), alignment.getResidueIndexAt(i, startIndex + 2));

			double sequenceProbability = 0D;
			for (int symbol = 0; symbol < frequency.length; symbol++) {
				// The likelihood of the triple starting at startIndex under the model.
				for (int second = 0; second < frequency[symbol].length; second++) {
					for (int third = 0; third < frequency[symbol][second].length; third++) {
						sequenceProbability += distribution[symbol] * frequency[symbol][second][third] * secondDistribution[second] * thirdDistribution[third];
					}
				}
			}

			// A zero likelihood has no logarithm: a zero-weight sequence is skipped, while any
			// weighted sequence with zero likelihood makes the whole window score 0.
			if (sequenceProbability == 0D) {
				if (weight == 0D) {
					continue;
				}
				return 0D;
			}
			// The result is a weighted geometric product: with weights 0.5 and 0.5 and sequence
			// likelihoods 0.04 and 0.01, the sum is 0.5·ln 0.04 + 0.5·ln 0.01, and exp gives 0.02.
			probability += Math.log(sequenceProbability) * weight;
		}

		//normalized
		weightSum /= absoluteWeight;

		return Math.exp(1.0 * probability);
	}

	public double calculateProbability(int[] modelState) {
		return Double.NaN;
	}

}
