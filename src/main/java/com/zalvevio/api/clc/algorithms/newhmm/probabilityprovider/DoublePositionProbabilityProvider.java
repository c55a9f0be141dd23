/*
 * Scores and re-estimates transitions between two positions of a sequence with a state-by-state
 * frequency matrix taken from the model. A pair's probability is the sum over state pairs of
 * frequency times each position's state weight from the distribution data object, scaled by the
 * inherited multiplier. Expectation maximization runs in order: expMaxClear zeroes the counts,
 * expMaxAdd adds normalised pair posteriors weighted by a cost, and expMaxUpdate turns the counts
 * into a new frequency matrix. Posterior labeling splits the same pair posterior into per-position
 * sums and adds them to the data object.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.PosteriorDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.DoubleFrequencyModel;

import java.util.Arrays;

public class DoublePositionProbabilityProvider extends AbstractProbabilityProvider implements PositionExpectationMaximizer {

	private static final long serialVersionUID = 1522361399747414831L;

	protected double[][] frequency;
	protected transient double[][] expMaxCounts;

	private transient double[][] probabilities = null;
	protected transient boolean saveProb = false;

	public DoublePositionProbabilityProvider(DoubleFrequencyModel model){
		super(model);
		frequency = model.getFrequency();
		expMaxCounts = model.getExpMaxCounts();
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject) {
		super.setDataObject(dataObject);
		if (saveProb == true){
			// The cache is indexed by [first position][second position], and NaN marks an empty
			// cell; saveProb must be set before this call, because the table is only allocated
			// here.
			probabilities = new double[dataObject.getLength()][dataObject.getLength()];
			for (int i = 0; i < probabilities.length; i++){
				Arrays.fill(probabilities[i], Double.NaN);
			}
		}
	}

	/**
	 * Scores the pair (pos, pos + 1), so pos + 1 must be a valid index.
	 */
	public double calculateProbability(int pos) {
		return calculateProbability(new int[]{pos, pos + 1});
	}

	public double calculateProbability(int[] positions) {
		double p = 0.0;
		double[] fromDistribution;
		double[] toDistribution;

		// A non-NaN cache cell is returned after scaling, so the table holds unscaled values.
		if (saveProb == true){
			double cached = probabilities[positions[0]][positions[1]];
			if (Double.isNaN(cached) == false)
				return cached * multiplier;
		}

		fromDistribution = ((DistributionDataObject) dataObject).getDistribution(positions[0]);
		toDistribution = ((DistributionDataObject) dataObject).getDistribution(positions[1]);

		// With frequency [[0.6,0.4],[0.1,0.9]], first weights [1,0] and second weights [0.5,0.5],
		// p = 0.6*0.5 + 0.4*0.5 = 0.5 before scaling.
		for (int from = 0; from < frequency.length; from++){
			for (int to = 0; to < frequency[from].length; to++){
				p += frequency[from][to] * fromDistribution[from] * toDistribution[to];
			}
		}

		return p * multiplier;
	}


	public double[][] getFrequency() {
		return frequency;
	}

	public int getLength() {
		return 2;
	}

	@Override
	public double getZeroLengthProbability(int position) {
		double zeroLengthProbability = 0.0;
		// The map is fetched only when the data object is a graph data object.
		double[] map = (dataObject instanceof GraphDataObject) ? ((GraphDataObject) dataObject).getMapArray(position) : null;
		// Any other data object, or a null map, gives 0.0; the map then serves as both ends, and
		// no multiplier is applied.
		if (!(dataObject instanceof GraphDataObject) || (map == null)){
			return zeroLengthProbability;
		}
		for (int from = 0; from < frequency.length; from++){
			for (int to = 0; to < frequency[from].length; to++){
				zeroLengthProbability += frequency[from][to] * map[from] * map[to];
			}
		}

		return zeroLengthProbability;
	}

	public void expMaxClear() {
		for (int i = 0; i < expMaxCounts.length; i++){
			Arrays.fill(expMaxCounts[i], 0.0);
		}
	}

	@Override
	public void expMaxAdd(int position, double logcost) {
		// An all-zero joint weight gives an all-zero posterior, so nothing is added.
		double[][] posterior = getPosterior(position);

		for (int from = 0; from < frequency.length; from++){
			for (int to = 0; to < frequency[from].length; to++){
				expMaxCounts[from][to] += logcost * posterior[from][to];
			}
		}
	}
	@Override
	public void expMaxAdd(int[] positions, double logcost) {
		double[][] posterior = getPosterior(positions);

		for (int from = 0; from < frequency.length; from++){
			for (int to = 0; to < frequency[from].length; to++){
				expMaxCounts[from][to] += logcost * posterior[from][to];
			}
		}
	}

	protected double[][] getPosterior(int position) {
		return getPosterior(new int[]{position, position + 1});
	}

	protected double[][] getPosterior(int[] positions) {
		double[] statesFrom = ((DistributionDataObject) dataObject).getDistribution(positions[0]);
		double[] statesTo = ((DistributionDataObject) dataObject).getDistribution(positions[1]);
		// The matrix is sized by the distributions but filled over the frequency shape, so the two
		// must agree.
		double[][] posterior = new double[statesFrom.length][statesTo.length];
		double sum = 0.0;
		for (int x = 0; x < frequency.length; x++){
			for (int y = 0; y < frequency[x].length; y++){
				sum += frequency[x][y] * statesFrom[x] * statesTo[y];
			}
		}
		// Returning the zero matrix here avoids dividing by zero.
		if (sum == 0){
			return posterior;
		}
		// Entries are divided by their total so the matrix sums to 1; with the numbers above, the
		// total is 0.5, and the [0][0] entry is 0.3/0.5 = 0.6.
		for (int x = 0; x < frequency.length; x++){
			for (int y = 0; y < frequency[x].length; y++){
				posterior[x][y] = ((frequency[x][y] * statesFrom[x]) * statesTo[y]) / sum ;
			}
		}
		return posterior;
	}

	public void expMaxUpdate() {
		double sum = 0.0;
		// Normalises over the whole matrix, not per row: counts [[2,1],[0,1]] give
		// [[0.5,0.25],[0,0.25]].
		for (int x = 0; x < expMaxCounts.length; x++){
			for (int y = 0; y < expMaxCounts[x].length; y++){
				sum += expMaxCounts[x][y];
			}
		}
		// With no counts, the old frequencies are kept.
		if (sum == 0){
			return;
		}
		for (int x = 0; x < expMaxCounts.length; x++){
			for (int y = 0; y < expMaxCounts[x].length; y++){
				frequency[x][y] = expMaxCounts[x][y] / sum;
			}
		}
		// Cached probabilities came from the old frequencies, so they are reset to NaN.
		if (saveProb == true){
			for (int i = 0; i < probabilities.length; i++){
				Arrays.fill(probabilities[i], Double.NaN);
			}
		}
	}

	@Override
	public void addPosteriorLabeling(int position, double multiplier) {
		addPosteriorLabeling(new int[]{position, position + 1}, multiplier);
	}

	@Override
	public void addPosteriorLabeling(int[] positions, double multiplier) {
		// Row sums become the state weights of the first position and column sums those of the
		// second; posterior [[0.6,0.4],[0,0]] with multiplier 2 gives [2,0] and [1.2,0.8].
		double[][] posterior = getPosterior(positions);
		double[] sumFrom = new double[posterior.length];
		double[] sumTo = new double[posterior.length];
		for (int x = 0; x < frequency.length; x++){
			for (int y = 0; y < frequency[x].length; y++){
				sumFrom[x] += posterior[x][y] * multiplier;
				sumTo[y] += posterior[x][y] * multiplier;
			}
		}
		((PosteriorDataObject) dataObject).addPosterior(positions[0], sumFrom);
		((PosteriorDataObject) dataObject).addPosterior(positions[1], sumTo);
	}
}
