/*
 * A label-driven single-position provider in which a label pins the state and -1 leaves it free.
 * The labels are loaded in setDataObject, which must run first. Probability,
 * expectation-maximization counts and posterior weights all follow that rule, using the frequency
 * vector.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.LabelDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.PosteriorDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;

public class FastLabelSinglePositionProbabilityProvider extends SinglePositionProbabilityProvider {

	private int[] labels;

	public FastLabelSinglePositionProbabilityProvider(SingleFrequencyModel model) {
		super(model);
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject) {
		super.setDataObject(dataObject);
		labels = ((LabelDataObject) dataObject).getLabels();
	}

	@Override
	public int getLength() {
		return 1;
	}

	@Override
	public double calculateProbability(int pos) {
		int l1 = labels[pos];
		// A free position scores the bare multiplier, and a labelled one scores its state's
		// frequency times the multiplier.
		if (l1 == -1){
			return multiplier;
		}
		return frequency[l1] * multiplier;
	}

	@Override
	public void expMaxAdd(int pos, double logcost) {
		int l1 = labels[pos];
		// A free position spreads logcost over the states in proportion to frequency, while a
		// labelled one gives its state the full logcost.
		if (l1 == -1){
			for (int i = 0; i < expMaxCounts.length; i++){
				expMaxCounts[i] += frequency[i] * logcost;
			}
		}
		else{
			expMaxCounts[l1] += logcost;						
		}
	}

	@Override
	public void addPosteriorLabeling(int position, double logcost) {
		int l1 = labels[position];
		double[] sum = new double[frequency.length];
		// With frequency [0.2,0.8] and logcost 5, a free position adds [1,4], and a position
		// labelled 1 adds [0,5].
		if (l1 == -1){
			for (int i = 0; i < frequency.length; i++){
				sum[i] = frequency[i] * logcost;
			}
		}
		else{
			sum[l1] = logcost;						
		}
		((PosteriorDataObject) dataObject).addPosterior(position, sum);
	}
}
