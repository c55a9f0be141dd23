package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.WeightedAlignmentDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.TripleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

public class WeightedAlignmentTriplePositionProbabilityProvider extends AbstractProbabilityProvider {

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
		this.wDataObject = (WeightedAlignmentDataObject) dataObject;
		this.alignment = wDataObject.getAlignment();
	}

	public int getLength() {
		return 3;
	}

	/**
	 * Combines the probabilities of the aligned sequences at the given column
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

			double sequenceProbability = 0D;
			for (int symbol = 0; symbol < frequency.length; symbol++) {
				if (i > 0 && distribution[symbol] > 0D) {
					// the symbol adds nothing to sequenceProbability
				}
			}

			if (sequenceProbability == 0D) {
				if (weight == 0D) {
					continue;
				}
				return 0D;
			}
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
