/*
 * Fills the container checked out from one tracklet, rejecting features whose type is not in
 * allowedTypes when that list is non-null. Callers construct it, add features, and then call
 * finish (or checkInTracklet) to return the container and receive the tracklet. cleanup instead
 * empties the container without checking it in.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;

import java.util.List;

class FeatureContainerTrackletBuilder implements FeatureTrackletBuilder {
	final FeatureContainer container;
	final FeatureContainerTracklet tracklet;
	/**
	 * Null means no type restriction; otherwise holds the feature type strings that add accepts.
	 */
	final List allowedTypes;
	
	FeatureContainerTrackletBuilder(FeatureContainerTracklet tracklet, List allowedTypes) {
		this.tracklet = tracklet;
		this.allowedTypes = allowedTypes;
		// The container stays checked out from construction until checkInTracklet, so every add
		// writes straight into the tracklet's data.
		this.container = (FeatureContainer)tracklet.checkOutData();
	}
	
	// Removes the XOR mask from a stored string constant
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 89;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public void add(Feature feature) {
		// The exception message is built from the allowed list followed by the rejected feature's
		// type.
		if (allowedTypes != null && !allowedTypes.contains(feature.getType())) {
			throw new IllegalArgumentException(
					decode("") 
					+ allowedTypes + decode("") + feature.getType());
		}
		container.add(feature);
	}
	
	
	public FeatureContainerTracklet checkInTracklet() {
		tracklet.checkInData(container);
		return tracklet;
	}

	public void cleanup() {
		container.cleanup();
		// The increase and decrease leave the usage count where it began, with the decrease
		// running last.
		tracklet.increaseUsage();
		tracklet.decreaseUsage();
	}
	
	
	public FeatureTracklet finish() {
		// Behaves exactly like checkInTracklet, returning the tracklet under its interface type.
		return this.checkInTracklet();
	}

}
