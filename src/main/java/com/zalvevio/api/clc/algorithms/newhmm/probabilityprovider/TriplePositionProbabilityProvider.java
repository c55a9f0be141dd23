/*
 * Scores a run of three sequence positions against a three-dimensional symbol table and
 * re-estimates that table by expectation maximization. Scoring multiplies each table entry by the
 * distributions the data object holds at the three positions, sums the products and scales the sum
 * by the inherited multiplier, reading from a per-triple cache first when saveProb is set. The EM
 * cycle is expMaxClear, then expMaxAdd for each weighted position, then expMaxUpdate, which turns
 * the accumulated joint posteriors into a new normalized table and resets the cache.
 * addPosteriorLabeling uses the same joint posterior but splits it into one marginal per position
 * and hands those to the data object.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.PosteriorDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.TripleFrequencyModel;

import java.util.Arrays;

/**
 * ProbabilityProvider for triple frequency matrices.
 */
public class TriplePositionProbabilityProvider extends AbstractProbabilityProvider implements PositionExpectationMaximizer {
	private static final long serialVersionUID = 1522361399747414831L;
	/**
	 * Joint table indexed by the symbol at the first, second and third position; read from the
	 * model at construction and overwritten in place by expMaxUpdate.
	 */
	protected double[][][] frequency;
    /**
     * Expected-count accumulator with the same shape as frequency, filled by expMaxAdd and
     * normalized into frequency by expMaxUpdate; transient, so it is not serialized.
     */
    protected transient double[][][] expMaxCounts;
    /**
     * Per-triple cache of unscaled probabilities in which NaN marks an entry with no stored value;
     * it is only allocated while saveProb is true.
     */
    private transient double[][][] probabilities = null;
    protected transient boolean saveProb = false;

    public TriplePositionProbabilityProvider(TripleFrequencyModel model) {
        super(model);
        frequency = model.getFrequency();
        expMaxCounts = model.getExpMaxCounts();
    }

    public void setDataObject(SequentialDataObject object) {
        super.setDataObject(object);
        if(saveProb){
            // The cache is length cubed, so a sequence of length 4 gives a 4 by 4 by 4 array;
            // every cell starts as NaN so lookups fall through to a fresh computation.
            probabilities = new double[object.getLength()][object.getLength()][object.getLength()];
            for(int i = 0; i < probabilities.length; i++)
                for(int j = 0; j < probabilities[i].length; j++)
                    Arrays.fill(probabilities[i][j], Double.NaN);
        }
    }

    public double calculateProbability(int position) {
        // Expands a start position into three consecutive positions, so position 5 scores
        // positions 5, 6 and 7; position + 2 must lie inside the data object.
        return this.calculateProbability(new int[]{position, position + 1, position + 2});
    }

    public double calculateProbability(int[] positions) {
        // A cached value is used only when it is not NaN, and it is still scaled by the current
        // multiplier.
        if(saveProb)
            if(!Double.isNaN(probabilities[positions[0]][positions[1]][positions[2]]))
                return multiplier * probabilities[positions[0]][positions[1]][positions[2]];
        // The data object must be a DistributionDataObject, otherwise the cast throws
        // ClassCastException.
        double[] firstDistribution = ((DistributionDataObject)dataObject).getDistribution(positions[0]);
        double[] secondDistribution = ((DistributionDataObject)dataObject).getDistribution(positions[1]);
        double[] thirdDistribution = ((DistributionDataObject)dataObject).getDistribution(positions[2]);
        double probability = 0;
        // Weights every table entry by each position's distribution and sums; with one-hot
        // distributions at symbols 1, 0 and 1 the sum reduces to frequency[1][0][1].
        for(int i = 0; i < frequency.length; i++)
            for(int j = 0; j < frequency[i].length; j++)
                for(int k = 0; k < frequency[i][j].length; k++)
                    probability += frequency[i][j][k] * firstDistribution[i] * secondDistribution[j] * thirdDistribution[k];
        return probability * multiplier;
    }

    public double[][][] getFrequency() {
        return frequency;
    }

    public int getLength() {
        // One emission spans three consecutive positions.
        return 3;
    }

    /**
     * Computes the probability of this sequence element from the map array of the
     * data object at the given position. The precondition of this method is that
     * the dataObject points to a map data object.
     *
     * @param position the position whose map array is used.
     * @return the probability with no prior.
     */
    public double getZeroLengthProbability(int position) {
        double probability = 0;
        // The map is fetched only when the data object is a graph data object.
        double[] mapArray = (dataObject instanceof GraphDataObject) ? ((GraphDataObject)dataObject).getMapArray(position) : null;
        // Without a map array the result stays 0; with one, the same array weights all three
        // indices, so entry [i][j][k] counts with mapArray[i] * mapArray[j] * mapArray[k].
        if(dataObject instanceof GraphDataObject && mapArray != null){
            for(int i = 0; i < frequency.length; i++)
                for(int j = 0; j < frequency[i].length; j++)
                    for(int k = 0; k < frequency[i][j].length; k++)
                        probability += frequency[i][j][k] * mapArray[i] * mapArray[j] * mapArray[k];
        }
        return probability;
    }

    public void expMaxClear() {
        // Zeroes the counts before a new expectation pass; without it expMaxAdd would keep adding
        // onto the previous round.
        for(int i = 0; i < expMaxCounts.length; i++)
            for(int j = 0; j < expMaxCounts[i].length; j++)
                Arrays.fill(expMaxCounts[i][j], 0);
    }

    public void expMaxAdd(int position, double weight) {
        // Adds the normalized joint posterior scaled by weight, so each call with a nonzero
        // likelihood raises the sum of all counts by exactly weight.
        double[][][] posterior = getPosterior(position);
        for(int i = 0; i < frequency.length; i++)
            for(int j = 0; j < frequency[i].length; j++)
                for(int k = 0; k < frequency[i][j].length; k++)
                    expMaxCounts[i][j][k] += weight * posterior[i][j][k];
    }

    public void expMaxAdd(int[] positions, double weight) {
        double[][][] posterior = getPosterior(positions);
        for(int i = 0; i < frequency.length; i++)
            for(int j = 0; j < frequency[i].length; j++)
                for(int k = 0; k < frequency[i][j].length; k++)
                    expMaxCounts[i][j][k] += weight * posterior[i][j][k];
    }

    protected double[][][] getPosterior(int position) {
        return getPosterior(new int[]{position, position + 1, position + 2});
    }

    protected double[][][] getPosterior(int[] positions) {
        double[] firstDistribution = ((DistributionDataObject)dataObject).getDistribution(positions[0]);
        double[] secondDistribution = ((DistributionDataObject)dataObject).getDistribution(positions[1]);
        double[] thirdDistribution = ((DistributionDataObject)dataObject).getDistribution(positions[2]);
        // Result dimensions follow the distribution lengths while the loops follow frequency, so
        // each distribution must be at least as long as the matching axis of frequency.
        double[][][] result = new double[firstDistribution.length][secondDistribution.length][thirdDistribution.length];
        double total = 0;
        for(int i = 0; i < frequency.length; i++)
            for(int j = 0; j < frequency[i].length; j++)
                for(int k = 0; k < frequency[i][j].length; k++)
                    total += frequency[i][j][k] * firstDistribution[i] * secondDistribution[j] * thirdDistribution[k];
        // A zero likelihood returns the all-zero array, which avoids dividing by zero and makes
        // the position add nothing to counts or labels.
        if(total == 0)
            return result;
        // Divides each term by the sum from the first pass, so the entries add up to 1.
        for(int i = 0; i < frequency.length; i++)
            for(int j = 0; j < frequency[i].length; j++)
                for(int k = 0; k < frequency[i][j].length; k++)
                    result[i][j][k] = frequency[i][j][k] * firstDistribution[i] * secondDistribution[j] * thirdDistribution[k] / total;
        return result;
    }

    public void expMaxUpdate() {
        double total = 0;
        for(int i = 0; i < expMaxCounts.length; i++)
            for(int j = 0; j < expMaxCounts[i].length; j++)
                for(int k = 0; k < expMaxCounts[i][j].length; k++)
                    total += expMaxCounts[i][j][k];
        // With no accumulated counts the frequency table is left unchanged rather than divided by
        // zero.
        if(total == 0)
            return;
        // Normalizes counts to sum to 1: counts of 2 and 6 in two cells become 0.25 and 0.75.
        for(int i = 0; i < expMaxCounts.length; i++)
            for(int j = 0; j < expMaxCounts[i].length; j++)
                for(int k = 0; k < expMaxCounts[i][j].length; k++)
                    frequency[i][j][k] = expMaxCounts[i][j][k] / total;
        // Cached probabilities came from the old table, so they are reset to NaN.
        if(saveProb)
            for(int i = 0; i < probabilities.length; i++)
                for(int j = 0; j < probabilities[i].length; j++)
                    Arrays.fill(probabilities[i][j], Double.NaN);
    }

    public void addPosteriorLabeling(int position, double weight) {
        this.addPosteriorLabeling(new int[]{position, position + 1, position + 2}, weight);
    }

    public void addPosteriorLabeling(int[] positions, double weight) {
        double[][][] posterior = getPosterior(positions);
        // Each marginal array is sized by the first axis, so the table is expected to have the
        // same size on all three axes.
        double[] posteriorFirst = new double[posterior.length];
        double[] posteriorSecond = new double[posterior.length];
        double[] posteriorThird = new double[posterior.length];
        // Marginalizes the joint posterior onto each of the three positions; when the likelihood
        // is nonzero each marginal sums to weight.
        for(int i = 0; i < frequency.length; i++)
            for(int j = 0; j < frequency[i].length; j++)
                for(int k = 0; k < frequency[i][j].length; k++){
                    posteriorFirst[i] += posterior[i][j][k] * weight;
                    posteriorSecond[j] += posterior[i][j][k] * weight;
                    posteriorThird[k] += posterior[i][j][k] * weight;
                }
        ((PosteriorDataObject)dataObject).addPosterior(positions[0], posteriorFirst);
        ((PosteriorDataObject)dataObject).addPosterior(positions[1], posteriorSecond);
        ((PosteriorDataObject)dataObject).addPosterior(positions[2], posteriorThird);
    }
}
