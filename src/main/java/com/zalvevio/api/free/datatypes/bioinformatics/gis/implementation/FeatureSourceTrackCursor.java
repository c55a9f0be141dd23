package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.FeatureTrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;

import java.util.Iterator;
import java.util.Set;

public class FeatureSourceTrackCursor implements TrackCursor<Feature> {

	final Tracklet<Feature> tracklet;
	final FeatureSource fs;
	final Set<String> featureTypes;
	Integer elementCount = null;
	private Iterator<Feature> sortedIterator = null;

	public FeatureSourceTrackCursor(FeatureSource fs, String featureType, Tracklet<Feature> tracklet) {
		this(fs, CreateSet.of(featureType), tracklet);
	}
	
	public FeatureSourceTrackCursor(FeatureSource fs, Set<String> featureTypes, Tracklet<Feature> tracklet) {
		this.fs = fs;
		this.tracklet = tracklet;
		this.featureTypes = featureTypes;
	}

	@Override
	public void close() {
		/* Nothing to do */
	}

	private Iterator<Feature> getSortedIterator() {
		if (sortedIterator==null) {
			if (featureTypes.size()==1) {
				sortedIterator = getFeatureSource().getSortedIterator(featureTypes.iterator().next());
			} else {
				sortedIterator = new FeatureSourceTrackCursorClosure(this);
			}
		}
		return sortedIterator;
	}
	
	FeatureSource getFeatureSource() {
		return fs;
	}

	public int getElementCount() {
		if (elementCount==null) {
			FeatureSource fs = getFeatureSource();
			int number = 0;
			for (String type : featureTypes) {
				number += fs.getFeatureCount(type);
			}
			elementCount = number;
		}
		return elementCount;
	}

	public int getLength() {
		return getTracklet().getLength();
	}

	@Override
	public boolean hasNext() {
		return getSortedIterator().hasNext();
	}

	@Override
	public TrackItem<Feature> next() {
		Feature feature = getSortedIterator().next();
		return new FeatureTrackItem(feature);
	}

	public Tracklet<Feature> getTracklet() {
		return tracklet;
	}

}
