/*
 * A label-driven form of the pairwise provider that reads one integer label per position from a
 * LabelDataObject in place of state distributions. A label pins the state at its position, and -1
 * leaves it free. Probability, expectation-maximization counts and posterior labeling all come
 * straight from the frequency matrix, summed over any free end. setDataObject must run before the
 * other methods so the labels are loaded.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.PosteriorDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.DoubleFrequencyModel;

public class FastLabelDoublePositionProbabilityProvider extends DoublePositionProbabilityProvider {

	private int[] labels;

	public FastLabelDoublePositionProbabilityProvider(DoubleFrequencyModel model) {
		super(model);
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject) {
		super.setDataObject(dataObject);
		labels = ((LabelDataObject) dataObject).getLabels();
	}

	@Override
	public int getLength() {
		return 2;
	}

	@Override
	public double calculateProbability(int pos) {
		// a label of -1 marks an unlabelled position
		int l1 = labels[pos];
		int l2 = labels[pos + 1];

		// Both free returns the bare multiplier; one free sums the frequency column or row of the
		// fixed end; both fixed reads one cell. With l1 = -1, l2 = 1 and frequency
		// [[0.6,0.4],[0.1,0.9]], the result is (0.4 + 0.9) * multiplier.
		if (l1 == -1){
			if (l2 == -1){
				return multiplier;
			}
			double p = 0.0;
			// The loop bound comes from the count matrix, so it must have the same shape as
			// frequency.
			for (int i = 0; i < expMaxCounts.length; i++){
				p += frequency[i][l2] * multiplier;
			}
			return p;
		}
		if (l2 == -1){
			double p = 0.0;
			for (int i = 0; i < expMaxCounts[0].length; i++){
				p += frequency[l1][i] * multiplier;
			}
			return p;			
		}
		return frequency[l1][l2] * multiplier;		
	}

	@Override
	public void expMaxAdd(int pos, double logcost) {
		int l1 = labels[pos];
		int l2 = labels[pos + 1];

		// Each cell that fits the labels gets its frequency times logcost, and these additions are
		// not normalised; a fully labelled pair puts the whole logcost on one cell.
		if (l1 == -1){
			if (l2 == -1){
				for (int i = 0; i < expMaxCounts.length; i++){
					for (int j = 0; j < expMaxCounts[i].length; j++){
						expMaxCounts[i][j] += frequency[i][j] * logcost;
					}
				}
			}
			else{
				for (int i = 0; i < expMaxCounts.length; i++){
					expMaxCounts[i][l2] += frequency[i][l2] * logcost;
				}
			}
		}
		else if (l2 == -1){
			for (int i = 0; i < expMaxCounts[l1].length; i++){
				expMaxCounts[l1][i] += frequency[l1][i] * logcost;
			}
		}
		else{
			expMaxCounts[l1][l2] += logcost;						
		}
	}

	@Override
	public void addPosteriorLabeling(int position, double logcost) {
		// Reads the pair starting at position, as expMaxAdd does.
		int l1 = labels[position];
		int l2 = labels[position + 1];

		// The matrix is filled here and its row and column sums are passed to the data object.
		double[][] sum = new double[frequency.length][frequency[0].length];

		if (l1 == -1){
			if (l2 == -1){
				for (int i = 0; i < expMaxCounts.length; i++){
					for (int j = 0; j < expMaxCounts[i].length; j++){
						sum[i][j] += frequency[i][j] * logcost;
					}
				}
			}
			else{
				for (int i = 0; i < expMaxCounts.length; i++){
					sum[i][l2] += frequency[i][l2] * logcost;
				}
			}
		}
		else if (l2 == -1){
			for (int i = 0; i < expMaxCounts[l1].length; i++){
				sum[l1][i] += frequency[l1][i] * logcost;
			}
		}
		else{
			// A fully labelled pair places the whole logcost on one cell.
			sum[l1][l2] = logcost;						
		}
		// Row sums go to position and column sums to position + 1; l1 = 0, l2 = 1 and logcost 3
		// give [3,0] and [0,3].
		double[] sumFrom = new double[sum.length];
		double[] sumTo = new double[sum[0].length];
		for (int i = 0; i < sum.length; i++){
			for (int j = 0; j < sum[i].length; j++){
				sumFrom[i] += sum[i][j];
				sumTo[j] += sum[i][j];
			}
		}
		((PosteriorDataObject) dataObject).addPosterior(position, sumFrom);
		((PosteriorDataObject) dataObject).addPosterior(position + 1, sumTo);
	}
}
