/*
 * Creates bean-feature track descriptors for the given bean class.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature;

public interface BeanFeatureTrackManager {
	
	<B> BeanFeatureTrackDescriptor<B> createBeanFeatureTrackDescriptor(Class<B> beanClass);

}
