package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/** Hold a single feature */
public final class FeatureOnSequence {
	
	/** The sequence on which the feature resides */
	public final Sequence sequence;
	/** The feature */
	public final Feature feature;
	
	
	/** Create a feature on sequence */
	public FeatureOnSequence(Sequence s, Feature f) {
		sequence = s;
		feature = f;
	}
	
	/** Equals method */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if ( ! (o instanceof FeatureOnSequence) ) {
			return false;
		}
		FeatureOnSequence osa = (FeatureOnSequence) o;
		return sequence == osa.sequence && feature == osa.feature;
	}
	
	/** Hash code */
	@Override
	public int hashCode() {
		return 31*(31*19+sequence.hashCode())+feature.hashCode();
	}
	
	/** String description of object */
	@Override
	public String toString() {
		return labels[1]+sequence+labels[0]+feature+"";
	}
	
	
	private final static String[] labels = {"", ""};
}
