/*
 * Combines several probability providers that score the same sequence into one provider by
 * multiplying their per-state probabilities. The constructor requires at least one provider and
 * equal lengths for all of them. setDataObject then requires a compound data object with exactly
 * one part per provider and hands part i to provider i, so providers and parts must be in matching
 * order. Multiplier changes go to every provider, while expectation-maximization and labeling
 * calls reach only the providers that implement the matching interface.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.CompoundSequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.ExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * This class combines multiple ProbabilityProvider into a single ProbabilityProvider.
 * <p>
 * This is implemented by multiplying the probabilities of each individual probability provider into a total probability.
 */
public class CompoundProbabilityProvider extends AbstractProbabilityProvider implements PositionExpectationMaximizer {
	private static final long serialVersionUID = 3452603582568251015L;

	private ProbabilityProvider[] probabilityProviders;

	public CompoundProbabilityProvider(ModelDescription initModel, ProbabilityProvider[] initProbabilityProviders)
	{
		super(initModel);
		probabilityProviders = initProbabilityProviders;
		int length=0;
		{
			// Rejecting an empty array here also keeps the reads of element zero, here and in
			// getLength, in bounds.
			if (probabilityProviders.length == 0) throw new IllegalArgumentException(messages[1]);
			// all underlying providers must report the same length
			length = probabilityProviders[0].getLength();
		}
		for (int i = 1; i < probabilityProviders.length; i++)
		{
			if (length != probabilityProviders[i].getLength())
				throw new IllegalArgumentException(messages[0]);
		}
	}
	
	public void setDataObject(SequentialDataObject newSequentialDataObject)
	{
		// The data object is stored on this provider before the type and count checks, so it stays
		// set even when one of them throws.
		super.setDataObject(newSequentialDataObject);
		if(!(newSequentialDataObject instanceof CompoundSequentialDataObject)) throw new IllegalArgumentException(messages[2]);
		int count=0;
		{
			if (((CompoundSequentialDataObject)newSequentialDataObject).getDataObjectCount() != probabilityProviders.length) 
				throw new IllegalArgumentException(messages[3]);
		}
		for(count=0; count<probabilityProviders.length; count++)
		{
			probabilityProviders[count].setDataObject(((CompoundSequentialDataObject)newSequentialDataObject).getDataObject(count));
		}
	}
	

	public void setMultiplier(double multiplier) {
		super.setMultiplier(multiplier);
		for (int i = 0; i < probabilityProviders.length; i++) 
		{
			probabilityProviders[i].setMultiplier(multiplier);
		}
	}
	
	/**
	 * The providers are combined as independent factors: for example, 0.5 and 0.2 give 0.1, and
	 * any single zero makes the whole product zero.
	 */
	public double calculateProbability(int theState) {
		double result = 1.0;
		for (int i = 0; i < probabilityProviders.length; i++) 
		{
			result = result * probabilityProviders[i].calculateProbability(theState);
		}
		return result;
	}

	public double calculateProbability(int[] theStates) {
		double result = 1.0;
		for (int i = 0; i < probabilityProviders.length; i++) 
		{
			result = result * probabilityProviders[i].calculateProbability(theStates);
		}
		return result;
	}


	/**
	 * Element zero can stand for all providers because the constructor rejects mismatched lengths.
	 */
	public int getLength() {
		return probabilityProviders[0].getLength();
	}

	public void expMaxAdd(int sequenceOffset, double gamma) {
		for (int i = 0; i < probabilityProviders.length; i++)
		{
			// Providers without PositionExpectationMaximizer are skipped silently, so they collect
			// no counts from this call.
			if (probabilityProviders[i] instanceof PositionExpectationMaximizer)
				((PositionExpectationMaximizer)(probabilityProviders[i])).expMaxAdd(sequenceOffset, gamma);
		}
	}

	public void expMaxClear() {
		for (int i = 0; i < probabilityProviders.length; i++)
		{
			// Clearing and updating test the broader ExpectationMaximizer interface, so a provider
			// may be cleared and updated here without receiving per-position counts.
			if (probabilityProviders[i] instanceof ExpectationMaximizer)
				((ExpectationMaximizer)(probabilityProviders[i])).expMaxClear();
		}
	}

	public void expMaxUpdate() {
		for (int i = 0; i < probabilityProviders.length; i++)
		{
			if (probabilityProviders[i] instanceof ExpectationMaximizer)
				((ExpectationMaximizer)(probabilityProviders[i])).expMaxUpdate();
		}
	} 

	public void addPosteriorLabeling(int sequenceOffset, double gamma) {
		for (int i = 0; i < probabilityProviders.length; i++)
		{
			if (probabilityProviders[i] instanceof PositionExpectationMaximizer)
				((PositionExpectationMaximizer)(probabilityProviders[i])).addPosteriorLabeling(sequenceOffset, gamma);
		}
	}

	/**
	 * The messages are decoded once when the class loads, and the constructor and setDataObject
	 * pick them by index.
	 */
	private static final String[] messages = {
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	/**
	 * Reverses the XOR encoding of the stored messages, using a repeating five value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key repeats every five characters, so positions 0 and 5 use the same key;
			// because XOR undoes itself, running the output through again restores the input.
			switch (i % 5)
			{
				case 0:
					key = 64;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 54;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
