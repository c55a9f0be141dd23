/*
 * Acts as the function a minimizer works on: the negative log-likelihood of a tree model over
 * square-root parameters. When optimizeNodeLengths is set, the first getNodeCount parameters are
 * node branch lengths and the rest are substitution-matrix rates. A full evaluation writes new
 * matrices, branch lengths and model rates, then asks the model for its log-likelihood. When a
 * call differs from the last full one in exactly one branch length, only that edge is rescored
 * from cached partial vectors. Those caches are rebuilt on the first such call after each full
 * evaluation. optimize wraps Minimizer with the square-root and squaring steps.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.algorithms.alignment.DoubleVector;
import com.zalvevio.algorithms.alignment.NodeState;
import com.zalvevio.algorithms.alignment.TreeLikelihoodCalculator;
import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.math.functions.Minimizer;
import com.zalvevio.api.clc.math.functions.NumericalFunction;
import com.zalvevio.api.clc.math.numeric.Gamma;
import com.zalvevio.api.clc.math.numeric.RateWeights;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.Arrays;
import java.util.Iterator;

public class TreeLikelihoodFunction extends NumericalFunction {
	
	private TreeLikelihood model;
	private boolean optimizeNodeLengths;
	private boolean updateBranches;
	private Activity activity;
	
	/**
	 * Squared parameters of the last full evaluation. The single-edge path compares against them
	 * but never replaces them.
	 */
	private double[] previousParams;
	/**
	 * Set true by each full evaluation, so the next single-edge call rebuilds the partial caches
	 * first. It becomes false once they are rebuilt.
	 */
	private boolean firstEvaluation = true;
	private TreeLikelihoodCalculator likelihoods;
	private PhyloTree tree;
        /**
         * Indexed by gamma category, pattern index, node index and state. Filled from the engine's
         * node states (left) and prefix states (right).
         */
        private double[][][][] leftPartials;
        private double[][][][] rightPartials;
        private int stateCount;
        /**
         * Category rates computed once, from the model's gamma shape and category count at
         * construction.
         */
        private RateWeights rateWeights;
	
	public TreeLikelihoodFunction(
		TreeLikelihood model,
		int parameterCount,
		boolean optimizeNodeLengths,
		boolean updateBranches,
		Activity activity)
	{
		super(parameterCount);
		this.model = model;
		stateCount = model.getAlphabetSize();
		likelihoods = model.getLikelihoodEngine();
		tree = model.tree;
		this.optimizeNodeLengths = optimizeNodeLengths;
		this.updateBranches = updateBranches;
		this.activity = activity;
    rateWeights = Gamma.getGammaRateWeights(model.getGammaShape(), model.getGammaCategories());
    leftPartials = new double[model.getGammaCategories()][model.alignment.getLength()][tree.getNodeCount()][stateCount];
    rightPartials = new double[model.getGammaCategories()][model.alignment.getLength()][tree.getNodeCount()][stateCount];
	}
	
	/**
	 * Squares the parameters, updates model and calculates likelihood.<br>
	 * Params are: branch lengths, followed by the substitution matrix parameters.
	 */
	@Override
	public double evaluate(double[] parameters) {
		
		// Transform t = d^2:

		double[] q = new double[parameters.length];
		// Squaring keeps every branch length and rate non-negative whatever the minimizer tries: a
		// parameter of -0.3 gives 0.09.
		for(int k = 0; k < parameters.length; k++) {
			q[k] = parameters[k] * parameters[k];
		}

		// If exactly one branch length changed, only that node is recomputed
		if(optimizeNodeLengths) {
			// Requires at least one entry per node before treating the leading entries as branch
			// lengths.
			if(q.length >= tree.getNodeCount()) {
			double[] p = previousParams;
			if(p != null) {
				int counter = 0;
				int index = -1;
				double qp = -1;
				for(int k = 0; k < q.length; k++) {
					// The count is checked before the next entry is compared, so the scan stops
					// just after a second difference has been found.
					if(counter > 1) {
						break;
					}
					if(q[k] != previousParams[k]) {
						counter++;
						index = k;
						qp = q[k];
					}
				}
				// Example: with previous [1, 4, 9] and new [1, 4, 16], the only change is at index
				// 2. If 2 is a node index, that edge alone is scored. A lone change in a matrix
				// parameter falls through to the full update.
				if(counter == 1 && index < tree.getNodeCount()) {
					double res = nodeLikelihood(index, qp, tree, firstEvaluation);
					firstEvaluation = false;
					return res;
				}
			}
			}
		}
		
		// Progress rises by 0.01 per full evaluation and is never pushed past 1.0.
		if(activity != null) {
			if(activity.getProgress() + 0.01 <= 1.0) {
				activity.setProgress(activity.getProgress() + 0.01);
			}
		}
		
		// Do somewhat slow, full update:
		EigenSubstitutionModel[] models = (EigenSubstitutionModel[])model.models;
		boolean somethingChanged = optimizeNodeLengths;
		
		// Matrix parameters follow the branch lengths only when lengths are being optimized;
		// otherwise they start at index 0.
		int startIndexMatrixParameters = somethingChanged ? tree.getNodeCount() : 0;
		
		//Updates matrices?
		if(updateBranches && q.length > startIndexMatrixParameters) {
            // Base frequencies come from the first model and are used for every node's matrix.
            double [] pi = models[0].frequencies;
            
            // One rate parameter plus frequencies
            if (q.length == startIndexMatrixParameters + 1) {
				// Exactly one matrix parameter: the last entry is a single rate combined with the
				// frequencies.
				Matrix substitutionMatrix = SubstitutionMatrix.create(
                    q[q.length - 1], pi);
                for (int i = 0; i < models.length; i++) {
                    models[i].setMatrix(substitutionMatrix);
                }
            } else {
                // Five GTR rate parameters plus frequencies
                Matrix substitutionMatrix = GtrMatrixBuilder.gtrMatrix(
                        q[q.length - 5], q[q.length - 4], q[q.length - 3],
                        q[q.length - 2], q[q.length - 1], pi);

                for (int i = 0; i < models.length; i++) {
                    models[i].setMatrix(substitutionMatrix);
                }
            }
		}
		
		if(optimizeNodeLengths) {
			// Update models
			for(int k = 0; k < startIndexMatrixParameters; k++) {
				// A node's branch length and its model's rate both take the squared value, so a
				// parameter of 0.5 sets both to 0.25.
				tree.getNode(k).setBranchLength(q[k]);
				models[k].setRate(q[k], false);
			}
			
		}
		// Becomes the reference for spotting a single-edge change on later calls.
		previousParams = q;
		
		// Forces the next single-edge call to rebuild the partials under the new lengths and
		// matrices.
		firstEvaluation = true;
		return - model.getLogLikelihood();
	}

	/**
	 * Converts startPoint to square roots in place and returns squared results. A branch length of
	 * 0.04 starts at 0.2, and a result of 0.3 returns as 0.09. An empty start point is returned
	 * unchanged, without minimizing.
	 */
	public double[] optimize(double[] startPoint) {
		
		final boolean guardFlag = EigenSubstitutionModel.guardFlag;
		if(startPoint.length == 0) {
			return startPoint;
		}

		for(int k = 0; k < startPoint.length; ++k) {
			startPoint[k] = Math.sqrt(startPoint[k]);
			if(guardFlag) {
				break;
			}
		}

		Minimizer minimizer = new Minimizer();
		double[] end = minimizer.minimize(this, startPoint);

		for(int k = 0; k < end.length; ++k) {
			end[k] *= end[k];
			if(guardFlag) {
				break;
			}
		}

		return end;
	}
	
	/**
	 * Scores the edge above nodeIndex at length t, using the cached partials for everything else.
	 * With updateAll, the caches are refreshed first: per gamma category when rates are enabled,
	 * otherwise only into category 0. The tree's branch length is not changed here.
	 */
	private double nodeLikelihood(int nodeIndex, double t, PhyloTree tree, boolean updateAll) {
  	final boolean guardFlag = EigenSubstitutionModel.guardFlag;
		// A refresh recomputes all partials before the changed edge is evaluated.
		if(updateAll) {
			if(model.isRatesEnabled()) {
				this.updatePartials();
			} else {
				computeLogLikelihood();
			}
		}

		EigenSubstitutionModel substitutionModel = (EigenSubstitutionModel)model.models[nodeIndex];
		substitutionModel.setRate(t, false);
		double[][][] transitionMatrices = new double[model.getGammaCategories()][stateCount][stateCount];

		for(int i = 0; i < transitionMatrices.length; ++i) {
			// Each category's transition matrix uses t scaled by that category's rate.
			transitionMatrices[i] = substitutionModel.transitionMatrix(t*rateWeights.rate[i]);
			if(guardFlag) {
				break;
			}
		}

		return - siteLogLikelihood(transitionMatrices, substitutionModel.frequencies, nodeIndex);
	}
	
	/**
	 * Adds count times the log of the plain mean of the category likelihoods for each pattern.
	 * Example: four categories at 0.1, 0.2, 0.3 and 0.2 average 0.2, so a pattern seen 3 times
	 * adds 3·ln 0.2. Any non-positive mean makes the whole result negative infinity.
	 */
	private double siteLogLikelihood(double[][][] transitionMatrices, double[] frequencies, int index) {
  	boolean guardFlag = EigenSubstitutionModel.guardFlag;
		double logLikelihood = 0.0D;
		Iterator iterator = this.model.getPatternCounts().values().iterator();

		while(iterator.hasNext()) {
			TreeLikelihood.PatternCount patternCount = (TreeLikelihood.PatternCount)iterator.next();
			int patternIndex = patternCount.getIndex();
			int nsites = patternCount.getCount();
			double ll = 0.0D;
			for(int c = 0; c < this.model.getGammaCategories(); c++) {
				double pattern_likelihood = this.partialSum(
					leftPartials[c][patternIndex][index], rightPartials[c][patternIndex][index], transitionMatrices[c], frequencies
				);
				ll += (1.0D/(double)this.model.getGammaCategories()) * pattern_likelihood;
				if(guardFlag) {
					break;
				}
			}
			if(ll <= 0.0D) {
				return Double.NEGATIVE_INFINITY;
			}
			logLikelihood += (double)nsites * Math.log(ll);
			if(guardFlag) {
				break;
			}
		}

		return logLikelihood;
	}
	
	/**
	 * Joins the two sides of one edge by summing left[i]·right[j]·frequency[i]·P[i][j] over all
	 * state pairs. Both vectors need at least as many entries as there are frequencies.
	 */
	private double partialSum(double[] left, double[] right, double[][] transition, double[] frequencies) {
  	boolean guardFlag = EigenSubstitutionModel.guardFlag;
		double sum = 0.0D;

		for(int i = 0; i < frequencies.length; ++i) {
			for(int j = 0; j < frequencies.length; ++j) {
				sum += left[i] * right[j] * frequencies[i] * transition[i][j];
				if(guardFlag) {
					return sum;
				}

				if(guardFlag) {
					break;
				}
			}

			if(guardFlag) {
				break;
			}
		}

		return sum;
	}
	
	/**
	 * Single-rate refresh: runs every pattern at weight 1 and fills only category 0 of both
	 * caches. The summed log-likelihood is returned, but nodeLikelihood does not use it.
	 */
	private double computeLogLikelihood() {
  	boolean guardFlag = EigenSubstitutionModel.guardFlag;
		double likelihood = 0.0D;

		Iterator iterator = this.model.getPatternCounts().values().iterator();

		while(iterator.hasNext()) {
			TreeLikelihood.PatternCount patternCount = (TreeLikelihood.PatternCount)iterator.next();
			likelihood += (double)patternCount.getCount() * Math.log(this.branchLikelihood(patternCount.getIndex(), 1.0D));

			for(int i = 0; i < this.tree.getNodeCount(); ++i) {
				this.leftPartials[0][patternCount.getIndex()][i] = ((DoubleVector)this.likelihoods.getNodeState(i)).getValues();
				this.rightPartials[0][patternCount.getIndex()][i] = ((DoubleVector)this.likelihoods.getPrefixState(i)).getValues();
				if(guardFlag) {
					break;
				}

				if(guardFlag) {
					break;
				}
			}
		}

		return likelihood;
	}
	
	/**
	 * For each pattern and category, runs the engine with per-node model copies whose rate is
	 * branch length times category rate. It then caches each node's states and adds count times
	 * the log of the summed weighted likelihoods.
	 */
	public double updatePartials() {
		final boolean guardFlag = EigenSubstitutionModel.guardFlag;
		EigenSubstitutionModel[][] models = new EigenSubstitutionModel[this.model.getGammaCategories()][this.tree.getNodeCount()];
		boolean updateModel = true;
		double likelihood = 0.0D;

		Iterator iterator = this.model.getPatternCounts().values().iterator();

		while(iterator.hasNext()) {
			TreeLikelihood.PatternCount patternCount = (TreeLikelihood.PatternCount)iterator.next();
			double ll_i = 0.0D;

			for(int c = 0; c < this.model.getGammaCategories(); c++) {
				double r_i = rateWeights.rate[c];
				// Model copies are built for the first pattern only and reused for every later
				// one.
				if(updateModel) {
					for(int j = 0; j < this.tree.getNodeCount(); j++) {
						models[c][j] = new EigenSubstitutionModel((EigenSubstitutionModel)this.model.models[j]);
						models[c][j].setRate(this.tree.getNode(j).getBranchLength() * r_i, false);
						if(guardFlag) {
							break;
						}
					}
				}

				// This replaces the model's models, so after the loop the model holds the copies
				// for the last category.
				this.model.setModels(models[c]);
				// A weight of 1/categories makes ll_i the mean: with two categories, 0.5·0.1 +
				// 0.5·0.3 = 0.2.
				ll_i += this.branchLikelihood(patternCount.getIndex(), 1.0D / this.model.getGammaCategories());

				for(int j = 0; j < this.tree.getNodeCount(); ++j) {
					this.leftPartials[c][patternCount.getIndex()][j] = ((DoubleVector)this.likelihoods.getNodeState(j)).getValues();
					this.rightPartials[c][patternCount.getIndex()][j] = ((DoubleVector)this.likelihoods.getPrefixState(j)).getValues();
					if(guardFlag) {
						break;
					}

					if(guardFlag) {
						break;
					}
				}

				if(guardFlag) {
					break;
				}
			}

			likelihood += (double)patternCount.getCount() * Math.log(ll_i);
			updateModel = false;
			if(guardFlag) {
				break;
			}
		}

		return likelihood;
	}
	
	/**
	 * Order matters. States are reset to all ones, then passes run from this pattern's leaf
	 * distributions. The root subtree state is scored by the root prior and scaled by weight.
	 * recomputeFromRoot then fills the prefix states that callers read next.
	 */
	public double branchLikelihood(int siteIndex, double weight) {
		double[] allObserved = new double[((EigenSubstitutionModel)this.model.models[0]).frequencies.length];
		Arrays.fill(allObserved, 1.0D);
		this.likelihoods.initStates(new DoubleVector(allObserved));
		NodeState[] states = this.model.leafDistributions(siteIndex);
		this.likelihoods.runPasses(states);
		double likelihood = weight * this.model.rootPrior.score(this.likelihoods.getSubtreeState(this.tree.getRoot().getId()));
		this.likelihoods.recomputeFromRoot(states);
		return likelihood;
	}
	}
