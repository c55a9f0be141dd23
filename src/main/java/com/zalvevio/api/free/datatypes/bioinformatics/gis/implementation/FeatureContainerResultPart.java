/*
 * Stores a FeatureContainer rather than the features themselves, and builds the result from the
 * container whenever getResult is called. Start, end and done are fixed at construction.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;

import java.util.Iterator;

public class FeatureContainerResultPart implements ResultPart<Iterator<Feature>> {

	private final int start,end;
	private final boolean done;
	private final FeatureContainer container;
	
	public FeatureContainerResultPart(int start, int end, boolean done, FeatureContainer container) {
		super();
		this.start = start;
		this.end = end;
		this.done = done;
		this.container = container;
	}

	@Override
	public int getEnd() {
		return end;
	}

	@Override
	public Iterator<Feature> getResult() {
		// Asks the container for features of all its types between start and end, passing 0 as the
		// last argument.
		return container.getIterator(container.getFeatureTypes(), start, end, 0);
	}

	@Override
	public int getStart() {
		return start;
	}

	@Override
	public boolean isComplete() {
		return done;
	}

	public FeatureContainer getContainer() {
		return container;
	}
	
}
