/*
 * Exposes a Feature as a track item whose span runs from the minimum of its region's first
 * position to the maximum of its last position.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public class FeatureTrackItem implements TrackItem<Feature> {

	Feature f;
	
	public FeatureTrackItem(Feature feature) {
		this.f = feature;
	}
	
	@Override
	public Feature get() {
		return f;
	}

	@Override
	public int getStart() {
				return f.getRegion().getFirstPos().getMin();
		}

	@Override
	public int getEnd() {
		return f.getRegion().getLastPos().getMax();
	}

}
