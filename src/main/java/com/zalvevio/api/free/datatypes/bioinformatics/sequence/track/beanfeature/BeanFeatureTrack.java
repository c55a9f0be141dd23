/*
 * A sequence track whose features each carry a bean of type B, read through sessions.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.Track;

public interface BeanFeatureTrack<B> extends Track {

	BeanFeatureTrackSession<B> createSession();

	Class<B> getComponentType();

}
