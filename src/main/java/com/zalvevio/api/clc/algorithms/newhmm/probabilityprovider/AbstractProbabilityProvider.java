/*
 * Provides a base for probability providers that holds a model description, the current data
 * object and a multiplier, and supplies empty defaults for the expectation-maximization and
 * posterior-labeling hooks so that subclasses override only the ones they use. A provider is built
 * with its model and must then be given a data object through setDataObject before it computes
 * probabilities.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * Common functionality for most probability providers.
 */
public abstract class AbstractProbabilityProvider implements ProbabilityProvider
{
	private static final long serialVersionUID = -6748428979065017669L;


	/**
	 * The model that this probability provider uses.
	 */
	private ModelDescription model;
	/**
	 * The data object that is used to generate probabilities from.
	 */
	transient protected SequentialDataObject dataObject;
	/**
	 * The multiplier starts at 1.0 and, like the data object, is transient, so neither is kept
	 * when the provider is serialized.
	 */
	protected transient double multiplier = 1.0;

	public AbstractProbabilityProvider(ModelDescription initModel)
	{
		model = initModel;
	}

	public void setDataObject(SequentialDataObject newSequentialDataObject) {
		dataObject = newSequentialDataObject;
	}

	public void setMultiplier(double multiplier) {
		this.multiplier = multiplier;
	}

	public double getZeroLengthProbability(int theState)
	{
		return 0.0;
	}

	public ModelDescription getModel() {
		return model;
	}

	public void addEdgeCounts(double gamma)
	{
	}

	public void expMaxAdd(int[] states, double gamma) {

	}

	public void expMaxAdd(int sequenceOffset, double gamma) {

	}

	public void addPosteriorLabeling(int[] states, double gamma) {

	}

	public void addPosteriorLabeling(int sequenceOffset, double gamma) {

	}

	static public int breakFlag;

}
